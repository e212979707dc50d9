/*
 * Wraps a single PriorityGroup so it can travel as a DR model. The fluent priority method calls
 * setPriority and returns this so calls can be chained, and equals and hashCode depend only on the
 * priority field.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotNull;

@DrModel
@Schema(description = "Recovery priority group. Used to translate server " +
      "priority values to client priorities.\n"
      + "The recovery priority for this VM. P1 is the highest and P5 is the "
      + "lowest priority.",
      subTypes = PriorityGroupDataDrResponseEntity.class)
public class PriorityGroupData extends AbstractDrModel {

   private PriorityGroup priority = null;

   public PriorityGroupData priority(PriorityGroup priority) {
      this.setPriority(priority);
      return this;
   }

   /**
    * The recovery priority for this VM. P1 is the highest and P5 is the lowest
    * priority.
    */
   @Schema(description = "The recovery priority for this VM. P1 is the highest "
         + "and P5 is the lowest priority.", required = true)
   @NotNull
   public PriorityGroup getPriority() {
      return priority;
   }

   public void setPriority(PriorityGroup priority) {
      this.priority = priority;
   }


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      PriorityGroupData that = (PriorityGroupData) o;
      // Comparing with == works because each enum constant is a single instance, and it treats two
      // null priorities as equal.
      return priority == that.priority;
   }

   @Override
   public int hashCode() {
      // Hashes only priority, matching equals, so two instances with the same group, or both with
      // null, land in the same hash bucket.
      return Objects.hash(priority);
   }

   @Override
   public String toString() {
      java.lang.StringBuilder output = new java.lang.StringBuilder();
      output.append("PriorityGroupData {");
      output.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
               "priority = ", priority), false));
      output.append("\n}");
      return output.toString();
   }
}
