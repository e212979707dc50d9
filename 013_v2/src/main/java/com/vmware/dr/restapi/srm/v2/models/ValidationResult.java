/*
 * Reports the outcome of a validation as a single boolean, valid, which is false until set. It has
 * a fluent setter that returns this, and equality, hashing and text output depend on that flag
 * alone.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class ValidationResult implements DrData {

   public ValidationResult valid(boolean valid) {
      this.setValid(valid);
      return this;
   }

  /**
   * Whether the validation is successful or not
    * @return valid
  */
   @Schema(description = "Whether the validation is successful or not")
  public boolean isValid() {
    return valid;
  }

   public void setValid(boolean valid) {
      this.valid = valid;
   }


   /**
    * Primitive, so a result that was never set reads as not valid.
    */
   private boolean valid;

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ValidationResult that = (ValidationResult) o;
      return Objects.equals(valid, that.valid);
   }

   @Override
   public int hashCode() {
      // Objects.hash(true) is 1262 and Objects.hash(false) is 1268, one distinct value for each
      // state that equals can tell apart.
      return Objects.hash(valid);
   }

   @Override
   public String toString() {
      return "ValidationResult {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("valid = ", valid), false) + "\n}";
   }

}
