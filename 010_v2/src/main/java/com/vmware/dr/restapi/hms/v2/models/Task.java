/*
 * Describes a server task as a REST model: its identity and description, the entity it acts on, a
 * lifecycle status, an error or result, a percentage progress and three optional timestamps in
 * milliseconds. Fluent setters return this so a task can be built in one chain; the three time
 * builders route through their bean setters, while the others write fields directly. Bean
 * Validation annotations on the getters (NotBlank id, NotNull status, progress from 0 to 100) only
 * take effect when a validator checks the object, and the setters accept any value. equals,
 * hashCode and toString each cover all twelve fields.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Information about a task.
 */

@DrModel
@Schema(description = "Information about a task.", subTypes = TaskDrResponseEntity.class)
public class Task extends AbstractDrModel {

  /**
   * On its getter, MoRef limits this ID to the DR-MANAGED-TASK, HmsTask and Task types, and
   * NotBlank rejects null or blank values during validation.
   */
  private String id;

  private String description;

  /**
   * Kept separately from description; nothing here keeps the two consistent.
   */
  private String descriptionId;

  /**
   * Tagged MoRef on its getter with no type list and declared nullable, so a task need not act on
   * any entity.
   */
  private String entity;

  private String entityName;

  /**
   * Null until set even though its getter is NotNull, so a freshly built task fails validation
   * until a status is given.
   */
  private StatusEnum status;

  /**
   * The schema of TaskError ties it to the ERROR status, but this class does not enforce that
   * pairing or clear it when status changes.
   */
  private TaskError error;

  /**
   * Untyped; equality and hashing of a task defer to the held object's own equals and hashCode.
   */
  private Object result;

  /**
   * Primitive, so it is 0 by default and never null, unlike the boxed timestamps below.
   */
  private int progress;

  /**
   * Boxed Long so an unset time stays null and is published as nullable.
   */
  private Long queuedTime;

  private Long startTime;

  private Long completeTime;

  /**
   * The status of the task.
   */
  @Schema(description = "The status of the task.")
  public enum StatusEnum {
    /**
     * Jackson writes enum names by default, so renaming a constant changes the status value
     * clients receive.
     */
    QUEUED,
    RUNNING,
    SUCCESS,
    ERROR,
    CANCELLED
  }

  public Task id(String id) {
    this.id = id;
    return this;
  }

  /**
   * The ID of the task.
   * @return String
  **/
  @NotBlank
  @MoRef(types = {
      "DR-MANAGED-TASK", "HmsTask", "Task" })
  @Schema(description = "The ID of the task.")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Task description(String description) {
    this.description = description;
    return this;
  }

  /**
   * The description of the task.
   * @return String
  **/
  @Schema(description = "The description of the task.")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Task descriptionId(String descriptionId) {
    this.descriptionId = descriptionId;
    return this;
  }

  /**
   * The ID of the description of the task.
   * @return String
  **/
  @Schema(description = "The ID of the description of the task.")
  public String getDescriptionId() {
    return descriptionId;
  }

  public void setDescriptionId(String descriptionId) {
    this.descriptionId = descriptionId;
  }

  public Task entity(String entity) {
    this.entity = entity;
    return this;
  }

  /**
   * Entity the task is executed upon.
   * @return String
  **/
  @MoRef
  @Schema(description = "Entity the task is executed upon.", nullable = true)
  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  public Task entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Name of the entity the task is executed upon.
   * @return String
  **/
  @Schema(description = "Name of the entity the task is executed upon.", nullable = true)
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public Task status(StatusEnum status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
  **/
  @NotNull
  public StatusEnum getStatus() {
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public Task error(TaskError error) {
    this.error = error;
    return this;
  }

  /**
   * Get error
   * @return error
  **/
  public TaskError getError() {
    return error;
  }

  public void setError(TaskError error) {
    this.error = error;
  }

  public Task result(Object result) {
    this.result = result;
    return this;
  }

  /**
   * The information about the task result if the task status is SUCCESS.
   * @return result
  **/
  @Schema(description = "The information about the task result if the task status is SUCCESS.", nullable = true)
  public Object getResult() {
    return result;
  }

  public void setResult(Object result) {
    this.result = result;
  }

  /**
   * Stores any int: progress(150) is kept as is and is only rejected if a validator applies the
   * Min and Max bounds.
   */
  public Task progress(int progress) {
    this.progress = progress;
    return this;
  }

  /**
   * The progress of the task, in percentage number.
   * @return progress
  **/
  @Min(0L) @Max(100L)
  @Schema(description = "The progress of the task, in percentage number.")
  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  /**
   * Delegates to setQueuedTime rather than writing the field, so an override of that setter also
   * applies to the chained form; startTime and completeTime follow the same pattern.
   */
  public Task queuedTime(Long queuedTime) {
    setQueuedTime(queuedTime);
    return this;
  }

  /**
   * The queued time of the task, in milliseconds.
   * @return queuedTime
  **/
  @Schema(description = "The queued time of the task, in milliseconds.", nullable = true)
  public Long getQueuedTime() {
    return queuedTime;
  }

  public void setQueuedTime(Long queuedTime) {
    this.queuedTime = queuedTime;
  }

  public Task startTime(Long startTime) {
    setStartTime(startTime);
    return this;
  }

  /**
   * The start time of the task, in milliseconds.
   * @return startTime
  **/
  @Schema(description = "The start time of the task, in milliseconds.", nullable = true)
  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public Task completeTime(Long completeTime) {
    setCompleteTime(completeTime);
    return this;
  }

  /**
   * The complete time of the task, in milliseconds.
   * @return completeTime
  **/
  @Schema(description = "The complete time of the task, in milliseconds.", nullable = true)
  public Long getCompleteTime() {
    return completeTime;
  }

  public void setCompleteTime(Long completeTime) {
    this.completeTime = completeTime;
  }

  /**
   * Exact-class match, then all twelve fields compared; result and error are compared through
   * their own equals, and progress is boxed.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Task task = (Task) o;
    return Objects.equals(this.id, task.id) &&
        Objects.equals(this.description, task.description) &&
        Objects.equals(this.descriptionId, task.descriptionId) &&
        Objects.equals(this.entity, task.entity) &&
        Objects.equals(this.entityName, task.entityName) &&
        Objects.equals(this.status, task.status) &&
        Objects.equals(this.error, task.error) &&
        Objects.equals(this.result, task.result) &&
        Objects.equals(this.progress, task.progress) &&
        Objects.equals(this.queuedTime, task.queuedTime) &&
        Objects.equals(this.startTime, task.startTime) &&
        Objects.equals(this.completeTime, task.completeTime);
  }

  /**
   * Mixes all twelve fields to match equals, so the hash changes whenever any field, including a
   * mutable result, changes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, description, descriptionId, entity, entityName, status, error, result, progress, queuedTime, startTime, completeTime);
  }

  /**
   * Emits each of the twelve fields on its own indented line in declaration order, with the nested
   * error and result rendered by their own toString.
   */
  @Override
  public java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Task {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("descriptionId = ", descriptionId), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("entity = ", entity), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("entityName = ", entityName), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("error = ", error), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("result = ", result), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("queuedTime = ", queuedTime), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startTime = ", startTime), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("completeTime = ", completeTime), false));
    sb.append("\n}");
    return sb.toString();
  }

}
