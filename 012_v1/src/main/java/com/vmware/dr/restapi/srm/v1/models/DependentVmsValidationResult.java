/*
 * Extends the general validation result with one issue type for dependent VM checks, such as a
 * cycle in the dependency list or a missing permission. Equality, hashing and the text form
 * combine that issue type with the superclass state.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Validation result when checking if dependent VMs selection is valid.")
public class DependentVmsValidationResult extends ValidationResult {

   /**
    * Kinds of issue a dependent VM check can report; UNKNOWN covers any issue not otherwise
    * listed.
    */
   @Schema(description = "Dependent VMs validation issue details."
                       + "<ul>"
                       + "<li>UNKNOWN - Unknown issue</li>"
                       + "<li>CYCLE_DETECTED - A cycle was found in the dependency list.</li>"
                       + "<li>NO_PERMISSION - Missing permission to validate dependent VMs.</li>"
                       + "</ul>")
   public enum DependentVmsIssueType {
      /**
       * Unknown issue with the specified dependent VMs, which is not listed below.
       */
      UNKNOWN,

      /**
       * Cycle was found in dependency chain.
       */
      CYCLE_DETECTED,

      /**
       * User doesn't have permission to validate dependent VMs.
       */
      NO_PERMISSION
   }

   /*
    * Issue type
    */
   private DependentVmsIssueType issueType = null;

   /**
    * Get issue type
    *
    * @return Type of validation issue.
    */
   @Schema(description = "Dependent VMs validation issue details.")
   public DependentVmsIssueType getIssueType() {
      return issueType;
   }

   public void setIssueType(DependentVmsIssueType issueType) {
      this.issueType = issueType;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      // Inherited fields must match first, so two results with the same issue type but different
      // inherited fields are not equal.
      if (!super.equals(o)) {
         return false;
      }
      DependentVmsValidationResult that = (DependentVmsValidationResult) o;
      // Enum constants are compared by identity; two null issue types count as equal.
      return issueType == that.issueType;
   }

   @Override
   public int hashCode() {
      // Mixes the superclass hash with the issue type so the hash stays consistent with equals.
      return Objects.hash(super.hashCode(), issueType);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DependentVmsValidationResult {");
      sb.append(StringUtils.indent(
            "\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false));
      // The superclass text is nested after the issue type.
      sb.append(StringUtils.indent(
            "\nsuper = " + super.toString(), false));
      sb.append("\n}");
      return sb.toString();
   }
}
