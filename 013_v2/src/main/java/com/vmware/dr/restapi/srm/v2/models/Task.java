/*
 * Describes one task as returned by the API. It holds an ID, a description and description ID, the
 * entity acted on, a StatusEnum status, an error or result, a 0–100 progress, and three
 * millisecond timestamps. Each property has a public field, a getter, a setter and a fluent method
 * that calls the setter and returns this. Constraint annotations on the getters declare the field
 * rules, and validate adds a check that set timestamps are not in the future. equals, hashCode and
 * toString all cover the same twelve fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.Validate;

/**
 * Info about a task.
 **/
@DrModel
@Schema(description = "Info about a task.", subTypes = TaskDrResponseEntity.class)
public class Task extends AbstractDrModel {

   /**
    * Calls setId, so a subclass override of the setter still runs, then returns this for chaining;
    * every other fluent method follows this pattern.
    */
   public Task id(final String id) {
      this.setId(id);
      return this;
   }

   /**
    * ID of the task.
    **/
   @NotBlank
   @MoRef(types = {"DR-MANAGED-TASK", "Task"})
   @Schema(description = "ID of the task.")
   public String getId() {
      // The @NotBlank above rejects null, empty and whitespace-only IDs under bean validation, and
      // @MoRef lists the two reference types an ID may name.
      return this.id;
   }

   public void setId(String id) {
      this.id = id;
   }

   /**
    * The field is public as well as reachable through the accessors, so code can skip setId;
    * equals and hashCode read the fields directly.
    */
   public String id;


   public Task description(final String description) {
      this.setDescription(description);
      return this;
   }

   /**
    * Description of the task.
    **/
   @Schema(description = "Description of the task.")
   public String getDescription() {
      // No constraint applies, so null and empty descriptions are both accepted.
      return this.description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String description;


   public Task descriptionId(final String descriptionId) {
      this.setDescriptionId(descriptionId);
      return this;
   }

   /**
    * ID of the description of the task.
    **/
   @Schema(description = "ID of the description of the task.")
   public String getDescriptionId() {
      return this.descriptionId;
   }

   public void setDescriptionId(String descriptionId) {
      this.descriptionId = descriptionId;
   }

   public String descriptionId;


   public Task entity(final String entity) {
      this.setEntity(entity);
      return this;
   }

   /**
    * Entity the task is executed upon.
    **/
   @MoRef
   @Schema(description = "Entity the task is executed upon.", nullable = true)
   public String getEntity() {
      // Nullable, and unlike id its @MoRef names no reference types.
      return this.entity;
   }

   public void setEntity(String entity) {
      this.entity = entity;
   }

   public String entity;


   public Task entityName(final String entityName) {
      this.setEntityName(entityName);
      return this;
   }

   /**
    * Name of the entity the task is executed upon.
    **/
   @Schema(description = "Name of the entity the task is executed upon.", nullable = true)
   public String getEntityName() {
      // Nullable display name kept alongside entity; nothing here checks that the two agree.
      return this.entityName;
   }

   public void setEntityName(String entityName) {
      this.entityName = entityName;
   }

   public String entityName;


   public Task status(final StatusEnum status) {
      this.setStatus(status);
      return this;
   }

   @NotNull
   public StatusEnum getStatus() {
      // @NotNull makes status required under bean validation, while the setter itself accepts
      // null.
      return this.status;
   }

   public void setStatus(StatusEnum status) {
      this.status = status;
   }

   public StatusEnum status;


   public Task error(final TaskError error) {
      this.setError(error);
      return this;
   }

   public TaskError getError() {
      // Carries no constraint annotation, and validate does not relate it to status.
      return this.error;
   }

   public void setError(TaskError error) {
      this.error = error;
   }

   public TaskError error;


   /**
    * Stored by reference without copying, so later changes to the passed object show in this task.
    */
   public Task result(final Object result) {
      this.setResult(result);
      return this;
   }

   /**
    * Information about the task result if the task status is SUCCESS.
    **/
   @Schema(description = "Information about the task result if the task status is SUCCESS.",
          nullable = true)
   public Object getResult() {
      // Typed as Object so any result shape can be held; equals and hashCode rely on that object's
      // own equals and hashCode.
      return this.result;
   }

   public void setResult(Object result) {

      this.result = result;
   }

   public Object result;


   public Task progress(final Integer progress) {
      this.setProgress(progress);
      return this;
   }

   @Min((long) 0)
   @Max((long) 100)
   @Schema(description = "The current progress of the task, in percentage number.",
          minimum = "0", maximum = "100")
   public Integer getProgress() {
      // @Min and @Max bound progress to 0–100 inclusive, so 101 fails. A null progress passes,
      // because Bean Validation treats null as valid for these constraints.
      return this.progress;
   }

   public void setProgress(Integer progress) {
      this.progress = progress;
   }

   public Integer progress;


   public Task queuedTime(final Long queuedTime) {
      this.setQueuedTime(queuedTime);
      return this;
   }

   /**
    * The queued time of the task, in milliseconds.
    **/
   @Schema(description = "The queued time of the task, in milliseconds.", nullable = true)
   public Long getQueuedTime() {
      // Compared by validate with the current clock reading from Date.getTime.
      return this.queuedTime;
   }

   public void setQueuedTime(Long queuedTime) {
      this.queuedTime = queuedTime;
   }

   public Long queuedTime;


   public Task startTime(final Long startTime) {
      this.setStartTime(startTime);
      return this;
   }

   /**
    * The start time of the task, in milliseconds.
    **/
   @Schema(description = "The start time of the task, in milliseconds.", nullable = true)
   public Long getStartTime() {
      return this.startTime;
   }

   public void setStartTime(Long startTime) {
      this.startTime = startTime;
   }

   public Long startTime;


   public Task completeTime(final Long completeTime) {
      this.setCompleteTime(completeTime);
      return this;
   }

   /**
    * The complete time of the task, in milliseconds.
    **/
   @Schema(description = "The complete time of the task, in milliseconds.", nullable = true)
   public Long getCompleteTime() {
      return this.completeTime;
   }

   public void setCompleteTime(Long completeTime) {
      this.completeTime = completeTime;
   }

   public Long completeTime;


   @Override
   public void validate() {
      // Runs the inherited checks first, so their failures surface before any timestamp check.
      super.validate();

      // One clock reading is shared by all three checks, so they judge against the same instant.
      long now = (new Date()).getTime();

      // The times are nullable; only the ones that are set must not lie in the future.
      Validate.isTrue(this.queuedTime == null || this.queuedTime < now);

      // Like queuedTime, the start time must be strictly earlier than now; Validate.isTrue throws
      // IllegalArgumentException when the condition is false.
      Validate.isTrue(this.startTime == null || this.startTime < now);

      // Complete time may equal now. With now = 1000, a completeTime of 1000 passes while a
      // startTime of 1000 fails. Each time is checked only against the clock, not against the
      // others.
      Validate.isTrue(this.completeTime == null || this.completeTime <= now);

   }

   /**
    *             Status of the task.
    **/
   @Schema(description = "Status of the task.")
   public enum StatusEnum {
      /**
       * Five states; equals compares status with == because enum constants are singletons.
       */
      QUEUED, RUNNING, SUCCESS, ERROR, CANCELLED
   }

   @Override
   public boolean equals(final java.lang.Object o) {
      if (this == o) {
         return true;
      }
      if ((o == null) || (this.getClass() != o.getClass())) {
         return false;
      }
      Task task = (Task) o;
      // Matches field by field, with null counting as equal to null; the getClass check above
      // means a TaskDrResponseEntity never equals a plain Task.
      return Objects.equals(this.id, task.id) && Objects.equals(this.description, task.description)
          &&
             Objects.equals(this.descriptionId, task.descriptionId) &&
             Objects.equals(this.entity, task.entity) &&
             Objects.equals(this.entityName, task.entityName) && (this.status == task.status) &&
             Objects.equals(this.error, task.error) && Objects.equals(this.result, task.result) &&
             Objects.equals(this.progress, task.progress) &&
             Objects.equals(this.queuedTime, task.queuedTime) &&
             Objects.equals(this.startTime, task.startTime) &&
             Objects.equals(this.completeTime, task.completeTime);
   }

   @Override
   public int hashCode() {
      // Hashes the same twelve fields that equals compares, so equal tasks always hash alike.
      return Objects.hash(this.id, this.description, this.descriptionId, this.entity,
                          this.entityName, this.status, this.error, this.result, this.progress,
                          this.queuedTime, this.startTime, this.completeTime);
   }

   @Override
   public String toString() {
      // Lists every field on its own line via StringUtils, comma-separated, between Task { and a
      // closing brace.
      return
            "Task {" +
                  StringUtils.indent(
                        "\n" + StringUtils.toStringMemberObject("id = ", this.id), false) + "," +
                  StringUtils.indent(
                        "\n" + StringUtils.toStringMemberObject("description = ", this.description),
                        false) + "," +
                  StringUtils.indent("\n" +
                                           StringUtils.toStringMemberObject("descriptionId = ",
                                                                            this.descriptionId),
                                     false) +
                  "," + StringUtils.indent(
                  "\n" + StringUtils.toStringMemberObject("entity = ", this.entity), false) + "," +
                  StringUtils.indent("\n" +
                                           StringUtils.toStringMemberObject("entityName = ",
                                                                            this.entityName),
                                     false) +
                  "," + StringUtils.indent(
                  "\n" + StringUtils.toStringMemberObject("status = ", this.status), false) + ","
                  + StringUtils.indent(
                  "\n" + StringUtils.toStringMemberObject("error = ", this.error), false) + "," +
                  StringUtils.indent(
                        "\n" + StringUtils.toStringMemberObject("result = ", this.result),
                        false) +
                  "," + StringUtils.indent("\n"
                                                 + StringUtils.toStringMemberObject("progress = ",
                                                                                    this.progress),
                                           false) +
                  "," + StringUtils.indent("\n"
                                                 + StringUtils.toStringMemberObject("queuedTime = ",
                                                                                    this.queuedTime),
                                           false) +
                  "," + StringUtils
                  .indent("\n" + StringUtils.toStringMemberObject("startTime = ", this.startTime),
                          false) + "," +
                  StringUtils.indent(
                        "\n" + StringUtils.toStringMemberObject("completeTime = ", this.completeTime),
                        false) + "\n" +
                  "}";
   }
}
