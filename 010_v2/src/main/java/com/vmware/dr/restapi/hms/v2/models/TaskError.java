/*
 * Represents a task's error detail by extending Error and marking it as DrData, adding no fields
 * of its own. Its hash is derived from super.hashCode() through Objects.hash. toString nests the
 * inherited string form under a super label inside TaskError braces.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Detailed information of the error if the task status is ERROR.
 */

@Schema(description = "Detailed information of the error if the task status is ERROR.", nullable = true)
public class TaskError extends Error implements DrData {

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode());
  }

  @Override
  public java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("TaskError {");
    sb.append(StringUtils.indent("\n" + "super = " + super.toString(), false));
    sb.append("\n}");
    return sb.toString();
  }

}
