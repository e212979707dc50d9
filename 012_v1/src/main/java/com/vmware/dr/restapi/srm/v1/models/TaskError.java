/*
 * Detail object for a failed task, stored in Task.error; it declares no fields of its own and
 * takes its content from its superclass Error. Its hashCode is derived from the superclass hash,
 * and toString nests the superclass string under a "super =" label inside a "TaskError {" block.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(
  description = "Detailed information about the error if the task status is ERROR"
)
public class TaskError extends Error implements DrData {

  @Override
  public boolean equals(Object o) {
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
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("TaskError {");
    sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
    sb.append("\n}");
    return sb.toString();
  }

}
