/*
 * Extends the callout modify spec with the step type at which the callout runs and the callout's
 * system ID. The fluent methods go through the setters, so overriding a setter also changes the
 * fluent path. equals and hashCode first fold in the inherited name, content, type and timeout,
 * then add the two local fields. validate is inherited, so the PROMPT timeout rule applies to
 * callouts too.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

/**
 * Details about a callout.
 */
@Schema(description = "Details about a callout.")
public class Callout extends CalloutModifySpec implements DrData {
   private CalloutStepType stepType = null;
   private String id = null;

   public Callout stepType(CalloutStepType stepType) {
      setStepType(stepType);
      return this;
   }


   /**
    * Callout step type.
    * <ul>
    *   <li>PRE_POWER_ON - Means that the callout will be converted into a job during the recovery and executed after the recovery workload is configured, but before it is powered on. </li>
    *     <li>POST_POWER_ON - Means that the callout will be converted into a job during the recovery and executed after the recovery workload is powered on. </li>
    *     <li>RECOVERY_STEP - Callout specified at any place during the recovery workload.</li>
    * </ul>
    * @return stepType
    **/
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
    * System ID of the callout. Empty string when the callout is about to be created.
    * @return id
   **/
   @NotNull
   @Schema(required = true,
         description = "System ID of the callout. Empty string when " +
         "the callout is about to be created.")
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
      // Delegates the four inherited fields to CalloutModifySpec.equals. Its own getClass check
      // also passes, because both sides are already the same class.
      if (!super.equals(o)) {
         return false;
      }
      Callout callout = (Callout)o;
      return Objects.equals(this.stepType, callout.stepType) &&
             Objects.equals(this.id, callout.id);
   }


   @Override
   public int hashCode() {
      // Includes super.hashCode, so objects that are equal under the combined equals keep matching
      // hash codes.
      return Objects.hash(super.hashCode(), stepType, id);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Callout {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("stepType = ", stepType), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
      // Appends the parent's full block under a super label, so the inherited fields print after
      // the two local ones.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }

}
