/*
 * Reports one task: its id, description, operation type, status, error, result, progress, and
 * start and completion times. It is a model for the API schema and its response entity subtype.
 * Every field starts null and is set through either a fluent method that returns this or a bean
 * setter. Nothing here checks that fields agree with each other, for example that an error is
 * present only when the status is ERROR. Equality, hashing and the text form cover all nine
 * fields.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@DrModel
@Schema(
   description = "Info about a task",
   subTypes = { TaskDrResponseEntity.class })
public class Task extends AbstractDrModel {
  private String id = null;
  private String description = null;
  private String type = null;

  /**
   * Current status of the task
   */
  public enum StatusEnum {
    /**
     * Plain constants with no display strings, unlike the startup type enum in ServiceInfo. There
     * is no lookup helper, and the constant names are the only text they carry.
     */
    QUEUED,

    RUNNING,

    SUCCESS,

    ERROR,

    CANCELLED
  }

  // getStatus carries @NotNull, so a task validated without a status fails. No other field here
  // has such a constraint, not even the id.
  private StatusEnum status = null;
  // @Valid on the getter cascades validation into TaskError, so any constraints declared inside it
  // are checked along with the task.
  private TaskError error = null;
  // Declared as Object, so the result can be any value; equals and hashCode rely on that value's
  // own equals and hashCode.
  private Object result = null;
  // Boxed, so null can stand for no progress reported. No range is checked here.
  private Integer progress = null;
  // The setters store the given Date reference without copying. If the caller later changes that
  // Date, the task sees the change too, and so does its hash code; the same holds for
  // completeTime.
  private Date startTime = null;
  private Date completeTime = null;


  /**
   * Id of the task
   **/
  public Task id(String id) {
    this.id = id;
    return this;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Description of the task
   **/
  public Task description(String description) {
    this.description = description;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Operation type
   **/
  public Task type(String type) {
    this.type = type;
    return this;
  }

  @Schema(description = "Operation type")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Current status of the task
   **/
  public Task status(StatusEnum status) {
    this.status = status;
    return this;
  }

  @Schema(description = "Current status of the task")
  @NotNull
  public StatusEnum getStatus() {
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  /**
   * Error of the operation
   **/
  public Task error(TaskError error) {
    this.error = error;
    return this;
  }

  @Schema(description = "Error of the operation")
  @Valid
  public TaskError getError() {
    return error;
  }

  public void setError(TaskError error) {
    this.error = error;
  }

  /**
   * Result of the operation
   **/
  public Task result(Object result) {
    this.result = result;
    return this;
  }

  @Schema(description = "Result of the operation")
  public Object getResult() {
    return result;
  }

  public void setResult(Object result) {
    this.result = result;
  }

  /**
   * Current progress of the operation
   **/
  public Task progress(Integer progress) {
    this.progress = progress;
    return this;
  }

  @Schema(description = "Current progress of the operation")
  public Integer getProgress() {
    return progress;
  }

  public void setProgress(Integer progress) {
    this.progress = progress;
  }

  /**
   * Task start time
   **/
  public Task startTime(Date startTime) {
    this.startTime = startTime;
    return this;
  }

  @Valid
  public Date getStartTime() {
    return startTime;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  /**
   * Task completion time
   **/
  public Task completeTime(Date completeTime) {
    this.completeTime = completeTime;
    return this;
  }

  @Valid
  public Date getCompleteTime() {
    return completeTime;
  }

  public void setCompleteTime(Date completeTime) {
    this.completeTime = completeTime;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Because getClass was compared above, a TaskDrResponseEntity never equals a plain Task with
    // the same fields.
    Task task = (Task) o;
    return Objects.equals(this.id, task.id)
        &&
        Objects.equals(this.description, task.description)
        &&
        Objects.equals(this.type, task.type)
        &&
        Objects.equals(this.status, task.status)
        &&
        Objects.equals(this.error, task.error)
        &&
        Objects.equals(this.result, task.result)
        &&
        Objects.equals(this.progress, task.progress)
        &&
        Objects.equals(this.startTime, task.startTime)
        &&
        Objects.equals(this.completeTime, task.completeTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so equal tasks have equal hashes. A task
    // used as a map key must not be changed afterwards.
    return Objects.hash(id, description, type, status, error, result, progress, startTime, completeTime);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("Task {");

    // Builds a listing wrapped in braces, with one field per line, a comma after each, and none
    // after completeTime.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("error = ", error), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("result = ", result), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startTime = ", startTime), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("completeTime = ", completeTime), false));
    sb.append("\n}");
    return sb.toString();
  }
}
