/*
 * Carries the outcome of recreating all placeholder VMs: the tasks that were started, and the
 * error messages for tasks that could not start. Both lists are kept by reference exactly as set,
 * and both take part in equals, hashCode and toString. The schema marks the type and both lists as
 * nullable.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

/**
 * Response for the recreate placeholder VMs API.
 * Holds the started tasks and the errors that prevented tasks from starting.
 */
@DrModel
@Schema(
  description = "Recreate all placeholder VMs response.",
  subTypes = RecreateAllPlaceholderVmsResponseDrResponseEntity.class,
  nullable = true
)
public class
RecreateAllPlaceholderVmsResponse extends AbstractDrModel  {

  /**
   * Stays null until setTasks is called; the setter stores the caller's list itself, so later
   * changes to that list show through getTasks.
   */
  private List<Task> _tasks;

  /**
   * Follows the same ownership as _tasks: the list passed to setErrors is the same list that
   * getErrors returns.
   */
  private List<String> _errors;

  @Schema(
    description = "A list of recreate placeholder VM tasks.",
    nullable = true
  )
  public List<Task> getTasks() {
    return _tasks;
  }

  public void setTasks(List<Task> tasks) {
    this._tasks = tasks;
  }

  @Schema(
    description = "A list of errors that prevented recreate placeholder VM tasks from starting.",
    nullable = true
  )
  public List<String> getErrors() {
    return _errors;
  }

  public void setErrors(List<String> errors) {
    this._errors = errors;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Because the classes must match exactly, a response entity subclass never equals a plain
    // response, even when both lists are the same.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RecreateAllPlaceholderVmsResponse that = (RecreateAllPlaceholderVmsResponse) o;
    // Objects.equals treats two null lists as equal, and List equality depends on element order.
    return Objects.equals(_tasks, that._tasks)
      && Objects.equals(_errors, that._errors);
  }

  @Override
  public int hashCode() {
    return Objects.hash(_tasks, _errors);
  }

  @Override
  public String toString() {
    // Prints tasks and then errors, each on its own indented line and separated by a comma.
    return "RecreateAllPlaceholderVmsResponse {"
      + StringUtils.indent("\n"
          + StringUtils.toStringMemberObject(
              "_tasks = ", _tasks), false) + ","
      + StringUtils.indent("\n"
          + StringUtils.toStringMemberObject(
              "_errors = ", _errors), false) + "\n"
      + "}";
  }
}
