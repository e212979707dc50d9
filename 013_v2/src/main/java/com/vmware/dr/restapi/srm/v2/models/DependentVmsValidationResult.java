/*
 * Adds a dependent-VM-specific issue kind on top of the general validation result. The nested enum
 * names the possible issues, and the single nullable issueType field holds the one found. equals,
 * hashCode and toString each take in the inherited ValidationResult state as well as issueType.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "Validation result when checking if dependent VMs selection is valid.")
public class DependentVmsValidationResult extends ValidationResult {

   @Schema(description =
         "Dependent VMs validation issue details.<ul>"
               + "<li>UNKNOWN - Unknown issue</li>"
               + "<li>CYCLE_DETECTED - A cycle was found in the dependency list.</li>"
               + "<li>NO_PERMISSION - Missing permission to validate dependent VMs.</li>"
               + "</ul>")
   public enum DependentVmsIssueType {
      UNKNOWN,
      CYCLE_DETECTED,
      NO_PERMISSION
   }

   /**
    * Null by default, meaning no dependent-VM issue kind has been set. Two results with null
    * issueType are equal when their inherited state is equal.
    */
   private DependentVmsIssueType issueType = null;

   /**
    * Dependent VMs validation issue details.
    **/
   @Schema(description = "Dependent VMs validation issue details.", nullable = true)
   public DependentVmsIssueType getIssueType() {
      return issueType;
   }

   public void setIssueType(
         DependentVmsIssueType issueType) {
      this.issueType = issueType;
   }

   /**
    * The getClass check keeps a plain ValidationResult from ever equaling this subclass. Inherited
    * state must match before issueType is compared.
    */
   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      DependentVmsValidationResult that = (DependentVmsValidationResult) o;
      // issueType is an enum, so == compares its value and two nulls count as equal.
      return issueType == that.issueType;
   }

   @Override
   public int hashCode() {
      // Combines super.hashCode with issueType, so the hash reflects the same state that equals
      // checks.
      return Objects.hash(super.hashCode(), issueType);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("DependentVmsValidationResult {");

      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
            "issueType = ", issueType), false));
      // The inherited fields appear after issueType, as a nested "super" entry.
      sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
      sb.append("\n}");

      return sb.toString();
   }
}
