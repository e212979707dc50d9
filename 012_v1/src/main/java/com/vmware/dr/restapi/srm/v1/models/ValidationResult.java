/*
 * Reports the outcome of a validation as one boolean, with chaining, bean and value-object methods
 * like the other models; unlike them, it has no class-level Schema annotation.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * A validation result
 */
public class ValidationResult implements DrData {

  /**
   * Defaults to false, so a new result reads as not valid until valid(true) or setValid(true) is
   * called.
   */
  private boolean valid;

  public ValidationResult valid(boolean valid) {
    this.valid = valid;
    return this;
  }

  @Schema(description = "Whether the validation is successful or not")
  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ValidationResult validationResult = (ValidationResult) o;
    return Objects.equals(this.valid, validationResult.valid);
  }

  /**
   * Hashes the single boolean the same way as TestPlanSpec: 1262 when valid and 1268 when not.
   */
  @Override
  public int hashCode() {
    return Objects.hash(valid);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("ValidationResult {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("valid = ", valid), false));
    sb.append("\n}");
    return sb.toString();
  }

}
