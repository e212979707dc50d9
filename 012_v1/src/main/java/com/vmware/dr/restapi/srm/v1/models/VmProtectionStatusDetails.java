/*
 * Pairs a VM's protection status with an optional array of error strings. Equality and hashing
 * treat the array by its contents. Two instances with the same status and element-wise equal
 * errors therefore compare equal and hash alike.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Arrays;
import java.util.Objects;

/**
 * Details about the current protection status of a VM
 */
@Schema(description = "Details about the current protection status of a VM")
public class VmProtectionStatusDetails extends AbstractDrModel {
   private ProtectedVmStatus status;
   /**
    * Null when there are no errors. An empty array is a different value for equals, because
    * Arrays.equals(null, new String[0]) is false.
    */
   private String[] errors;

   /**
    * VM protected status
    */
   @Schema(description = "VM protected status")
   public ProtectedVmStatus getStatus() {
      return status;
   }

   public void setStatus(ProtectedVmStatus status) {
      this.status = status;
   }

   /**
    * Errors related to the status. Null if there are none.
    */
   @Schema(nullable = true,
           description = "Errors related to the status. Null if there are none.")
   public String[] getErrors() {
      return errors;
   }

   public void setErrors(String[] errors) {
      this.errors = errors;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      VmProtectionStatusDetails that = (VmProtectionStatusDetails) o;
      // Arrays.equals compares the arrays element by element and treats two null arrays as equal.
      // For example, {"a"} equals a separate {"a"}, but null matches only null.
      return status == that.status &&
            Arrays.equals(errors, that.errors);
   }

   @Override
   public int hashCode() {
      int result = Objects.hash(status);
      // Folds in Arrays.hashCode, which depends on content and yields 0 for a null array. This
      // keeps hashCode consistent with the content-based equals.
      result = 31 * result + Arrays.hashCode(errors);
      return result;
   }

   @Override
   public String toString() {
      return "VmProtectionStatusDetails {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status),
            false) + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("errors = ", errors),
            false)
            + "\n}";
   }
}
