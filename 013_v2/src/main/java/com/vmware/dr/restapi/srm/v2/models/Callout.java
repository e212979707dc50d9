/*
 * Extends the callout modify spec with the step type at which the callout runs and its system ID,
 * forming the full callout model. equals, hashCode and toString each combine the inherited fields
 * with these two, so two callouts match only when both levels match.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 *
 * Details about a callout.
 *
 */

@DrModel
@Schema(subTypes = CalloutDrResponseEntity.class, description = "Details about a callout.")
public class Callout extends CalloutModifySpec implements DrData {

   private CalloutStepType stepType = null;
   private String id = null;

   /**
    * Returns Callout rather than the parent type, but the inherited fluent methods return
    * CalloutModifySpec, so calling one of them ends a Callout-typed chain.
    */
   public Callout stepType(CalloutStepType stepType) {
      setStepType(stepType);
      return this;
   }

   /**
    * Callout step type.
    *
    */
   @NotNull
   @Schema(required = true)
   public CalloutStepType getStepType() {
      return stepType;
   }

   public void setStepType(CalloutStepType stepType) {
      this.stepType = stepType;
   }


   public Callout id(String id) {
      setId(id);
      return this;
   }

   /**
    * System ID of the callout. Empty string when the callout is about to be
    * created.
    *
    */
   @NotNull
   @Schema(description = "System ID of the callout. Empty string when the callout is about to be created.", required = true)
   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Compares the inherited name, content, callout type and timeout first; the parent's
      // getClass test still holds here because it compares this object's runtime class with that
      // of o.
      if (!super.equals(o)) {
         return false;
      }
      Callout callout = (Callout) o;
      // stepType is an enum, so identity comparison is exact and also handles null on either side.
      return stepType == callout.stepType
            && Objects.equals(id, callout.id
      );
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), stepType, id);
   }

   @Override
   public String toString() {

      StringBuilder sb = new StringBuilder();
      sb.append("Callout {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("stepType = ", stepType), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
      // Appends the parent's own formatted text as a nested super entry after the two fields of
      // this class.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
