/*
 * Describes one task: its id and the entity it acts on, a text description and a description id, a
 * status, an error or result payload, an int progress and three timestamps. Values are set through
 * chaining setters that return this or through plain setters, and nothing ties fields together, so
 * a SUCCESS status with an error set, or a complete time before the start time, is stored as
 * given. equals, hashCode and toString cover all twelve fields, so adding one means updating all
 * three. The @Schema subTypes entry points to TaskDrResponseEntity.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;

/**
 * Information about a task.
 */
@DrModel
@Schema(
   description = "Information about a task",
   subTypes = { TaskDrResponseEntity.class }
)
public class Task extends AbstractDrModel {
   
   /**
    * Current status of Task
    */
   public enum StatusEnum {
      /**
       * Declaration order gives the ordinals QUEUED=0 through CANCELLED=4; anything relying on
       * ordinal or compareTo changes if constants are reordered or inserted.
       */
      QUEUED,
      RUNNING,
      SUCCESS,
      ERROR,
      CANCELLED,
   }
   
   // The id carries @MoRef with three type names, while entity below carries @MoRef with none.
   @MoRef(
      types = { "DR-MANAGED-TASK", "HmsTask", "Task" }
   )
   private String id = null;
   private String description = null;
   private String descriptionId = null;
   @MoRef
   private String entity = null;
   private String entityName = null;
   // Starts null, so a new Task has no status until one is set, which is distinct from all five
   // constants.
   private StatusEnum status = null;
   private TaskError error = null;
   // Typed as Object, so any payload can be stored, and equals and hashCode then depend on that
   // payload's own equals and hashCode.
   private Object result = null;
   // A primitive defaulting to 0, so unlike the other fields it is never null and an unset
   // progress reads as 0.
   private int progress;
   // The three Date fields are stored and returned as the same instances passed in, so changing a
   // Date obtained from a getter changes this Task and its hash.
   private Date queuedTime = null;
   private Date startTime = null;
   private Date completeTime = null;

    /**
    * Unique id (Managed Object Reference Id) of Task
    * 
    */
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
    * 
    */
   public Task description(String description) {
      this.description = description;
      return this;
   }

   @Schema(
      description = "Description of the task"
   )
   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

    /**
    * Description ID of the task
    * 
    */
   public Task descriptionId(String descriptionId) {
      this.descriptionId = descriptionId;
      return this;
   }

   @Schema(
      description = "Description ID of the task"
   )
   public String getDescriptionId() {
      return descriptionId;
   }

   public void setDescriptionId(String descriptionId) {
      this.descriptionId = descriptionId;
   }

    /**
    * Entity upon which the Task is executed
    * 
    */
   public Task entity(String entity) {
      this.entity = entity;
      return this;
   }

   @Schema(
      description = "The entity upon which this task is executed"
   )
   public String getEntity() {
      return entity;
   }

   public void setEntity(String entity) {
      this.entity = entity;
   }

    /**
    * User friendly entity name of entity
    * 
    */
   public Task entityName(String entityName) {
      this.entityName = entityName;
      return this;
   }

   @Schema(
      description = "Entity name"
   )
   public String getEntityName() {
      return entityName;
   }

   public void setEntityName(String entityName) {
      this.entityName = entityName;
   }

    /**
    * Current status of Task
    * 
    */
   public Task status(StatusEnum status) {
      this.status = status;
      return this;
   }

   public StatusEnum getStatus() {
      return status;
   }

   // Setting status does not touch error or result; moving to ERROR or SUCCESS requires filling
   // the matching field separately.
   public void setStatus(StatusEnum status) {
      this.status = status;
   }

    /**
    * Detailed information about the error if the task status is ERROR
    * 
    */
   public Task error(TaskError error) {
      this.error = error;
      return this;
   }

   @Schema(
      description = "Detailed information about the error if the task status is ERROR"
   )
   public TaskError getError() {
      return error;
   }

   public void setError(TaskError error) {
      this.error = error;
   }

    /**
    * Information about the task result if the task status is SUCCESS
    * 
    */
   public Task result(Object result) {
      this.result = result;
      return this;
   }

   @Schema(
      description = "Information about the task result if the task status is SUCCESS"
   )
   public Object getResult() {
      return result;
   }

   public void setResult(Object result) {
      this.result = result;
   }

    /**
    * Progress of the Task
    * 
    */
   public Task progress(int progress) {
      this.progress = progress;
      return this;
   }

   public int getProgress() {
      return progress;
   }

   public void setProgress(int progress) {
      this.progress = progress;
   }

    /**
    * Task queued time
    * 
    */
   public Task queuedTime(Date queuedTime) {
      this.queuedTime = queuedTime;
      return this;
   }

   @Schema(
      description = "Queued time"
   )
   public Date getQueuedTime() {
      return queuedTime;
   }

   public void setQueuedTime(Date queuedTime) {
      this.queuedTime = queuedTime;
   }

    /**
    * Task start time
    * 
    */
   public Task startTime(Date startTime) {
      this.startTime = startTime;
      return this;
   }

   @Schema(
      description = "Start time of the task"
   )
   public Date getStartTime() {
      return startTime;
   }

   public void setStartTime(Date startTime) {
      this.startTime = startTime;
   }

    /**
    * Task complete time
    * 
    */
   public Task completeTime(Date completeTime) {
      this.completeTime = completeTime;
      return this;
   }

   @Schema(
      description = "Complete time of the task"
   )
   public Date getCompleteTime() {
      return completeTime;
   }

   public void setCompleteTime(Date completeTime) {
      this.completeTime = completeTime;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      Task task = (Task) o;
      // Compares all twelve fields; Dates compare by their millisecond value and progress is boxed
      // first, so two Tasks built from the same values are equal.
      return Objects.equals(this.id, task.id)
          && Objects.equals(this.description, task.description)
          && Objects.equals(this.descriptionId, task.descriptionId)
          && Objects.equals(this.entity, task.entity)
          && Objects.equals(this.entityName, task.entityName)
          && Objects.equals(this.status, task.status)
          && Objects.equals(this.error, task.error)
          && Objects.equals(this.result, task.result)
          && Objects.equals(this.progress, task.progress)
          && Objects.equals(this.queuedTime, task.queuedTime)
          && Objects.equals(this.startTime, task.startTime)
          && Objects.equals(this.completeTime, task.completeTime);
   }

   @Override
   public int hashCode() {
      // Hashes the same twelve fields as equals; a Date or result mutated after the Task is put in
      // a HashSet leaves it in the wrong bucket.
      return Objects.hash(id, description, descriptionId, entity, entityName, status, error, result, progress, queuedTime, startTime, completeTime);
   }

   @Override
   public String toString()  {
      // Builds the text by concatenation: each field becomes a labelled entry from
      // StringUtils.toStringMemberObject, prefixed with a newline and passed to
      // StringUtils.indent, with commas between and the closing brace on its own line.
      return "Task {" + StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("descriptionId = ", descriptionId), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("entity = ", entity), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("entityName = ", entityName), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("error = ", error), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("result = ", result), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("queuedTime = ", queuedTime), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("startTime = ", startTime), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("completeTime = ", completeTime), false) + "\n" +
            '}';
   }
}
