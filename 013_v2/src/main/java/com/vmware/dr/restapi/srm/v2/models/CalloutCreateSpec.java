/*
 * Create spec for a callout: the fields of CalloutModifySpec plus the position of the new callout
 * among the visible recovery steps of the plan. CreateCalloutHandler reads the position as a
 * 1-based step number: 0 (the default) counts as 1, and a position past the last step or below 0
 * puts the callout after the last step. equals, hashCode and toString add the position to the
 * CalloutModifySpec results.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Create spec for a callout.
 */
@Schema(description = "Create spec for a callout.")
public class CalloutCreateSpec extends CalloutModifySpec {

   private int position = 0;

   public CalloutCreateSpec position(int position) {
      setPosition(position);
      return this;
   }

   /**
    * Position of the new callout among the recovery steps.
    */
   @Schema(description = "Position of the new callout among the recovery steps, starting from 1. "
      + "The callout is inserted before the step currently at this position. "
      + "A position greater than the number of steps adds the callout after the last step.")
   public int getPosition() {
      return position;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      CalloutCreateSpec calloutCreateSpec = (CalloutCreateSpec) o;
      return position == calloutCreateSpec.position;
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), position);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("CalloutCreateSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("position = ", position), false));
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false)).append("\n}");
      return sb.toString();
   }
}
