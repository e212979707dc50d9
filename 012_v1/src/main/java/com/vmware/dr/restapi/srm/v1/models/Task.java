/*
 * Carries the state of one task as a REST model: the object it runs on, its lifecycle status, its
 * progress, its timing, and either an error or a result. Every property is a public field that
 * starts as null. It can be filled through a chaining method that returns this, or through a
 * getter and setter pair that reads and writes the same field. Annotations on the fields declare
 * validation rules and managed-object reference types. equals, hashCode and toString all walk the
 * same twelve fields in the same order.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Past;
import javax.validation.constraints.PastOrPresent;

/**
 * Info about a task
 */
@DrModel
@Schema(
  description = "Info about a task",
  subTypes =  {
      TaskDrResponseEntity.class,
  }
)
public class Task extends AbstractDrModel {

  // Lifecycle states a task can report; status is declared NotNull, so Bean Validation, when it
  // runs, rejects a Task whose status was never set.
  public enum StatusEnum {
    QUEUED,
    RUNNING,
    SUCCESS,
    ERROR,
    CANCELLED
  }

  // Identifier of the task, marked as a managed-object reference of either listed type; NotBlank
  // rejects null, empty and whitespace-only values, so the null default must be replaced before
  // the model is validated.
  @MoRef(types = {"DR-MANAGED-TASK", "Task"})
  @NotBlank
  public String id = null;

  public String description = null;

  public String descriptionId = null;

  // Reference to the object the task runs on; unlike id, its MoRef annotation lists no types, and
  // no constraint stops it from staying null.
  @MoRef
  public String entity = null;

  public String entityName = null;

  @NotNull
  public StatusEnum status = null;

  // The schema descriptions pair error with status ERROR and result with status SUCCESS, but the
  // setters store each field on its own, so callers must keep that pairing themselves.
  public TaskError error = null;

  // Typed as Object so any result shape can be attached; equals and hashCode rely on that object's
  // own equals and hashCode.
  public Object result = null;

  // Boxed, so an unset progress stays null and can be told apart from a progress of zero.
  @Max(100)
  public Integer progress = null;

  // Past requires queuedTime and startTime to be strictly before the moment of validation, while
  // completeTime's PastOrPresent also accepts the present instant; a null value passes all three
  // constraints.
  @Past
  public Date queuedTime = null;

  @Past
  public Date startTime = null;

  @PastOrPresent
  public Date completeTime = null;

  // Each property has three accessors over the same public field: a chaining method that assigns
  // and returns this, plus a getter and a setter. For example, new
  // Task().id("t1").status(StatusEnum.RUNNING).progress(40) leaves getId() returning "t1" and
  // getProgress() returning 40.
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

  public Task descriptionId(String descriptionId) {
    this.descriptionId = descriptionId;
    return this;
  }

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

  @Schema(description = "The entity this task is executed upon")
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

  @Schema(description = "Detailed information about the error if the task status is ERROR")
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

  @Schema(description = "Information about the task result if the task status is SUCCESS")
  public Object getResult() {
    return result;
  }

  public void setResult(Object result) {
    this.result = result;
  }

  public Task progress(Integer progress) {
    this.progress = progress;
    return this;
  }

  @Schema(description = "Current progress of the task")
  public Integer getProgress() {
    return progress;
  }

  public void setProgress(Integer progress) {
    this.progress = progress;
  }

  public Task queuedTime(Date queuedTime) {
    this.queuedTime = queuedTime;
    return this;
  }

  public Date getQueuedTime() {
    return queuedTime;
  }

  public void setQueuedTime(Date queuedTime) {
    this.queuedTime = queuedTime;
  }

  public Task startTime(Date startTime) {
    this.startTime = startTime;
    return this;
  }

  public Date getStartTime() {
    return startTime;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public Task completeTime(Date completeTime) {
    this.completeTime = completeTime;
    return this;
  }

  public Date getCompleteTime() {
    return completeTime;
  }

  public void setCompleteTime(Date completeTime) {
    this.completeTime = completeTime;
  }


  // Two tasks are equal only when their runtime classes match exactly and all twelve fields are
  // equal, with two nulls counting as equal. Because of the getClass check, a Task and a
  // TaskDrResponseEntity with identical fields are never equal. A new field has to be added here,
  // in hashCode and in toString to keep the three in step.
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Task task = (Task) o;
    return
        Objects.equals(this.id, task.id) &&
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

  // Hashes the same twelve fields that equals compares, so equal tasks always produce equal
  // hashes. Since every field is mutable, the hash changes whenever a field is set, so a task must
  // not be changed while it serves as a key in a hash-based collection.
  @Override
  public int hashCode() {
    return Objects.hash(
      id,
      description,
      descriptionId,
      entity,
      entityName,
      status,
      error,
      result,
      progress,
      queuedTime,
      startTime,
      completeTime);
  }

  // Builds a multi-line dump that starts with the header "Task {". Each field then follows as a
  // newline plus its label and value, formatted by StringUtils.toStringMemberObject and passed
  // through StringUtils.indent. Commas separate the entries, the last entry has no trailing comma,
  // and a newline and closing brace end the text.
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("Task {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("descriptionId = ", descriptionId), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("entity = ", entity), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("entityName = ", entityName), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("error = ", error), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("result = ", result), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("queuedTime = ", queuedTime), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startTime = ", startTime), false));
    sb.append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("completeTime = ", completeTime), false));
    sb.append("\n}");
    return sb.toString();
  }

}
