/*
 * Represents the state of one asynchronous operation: its id, description and type, a StatusEnum
 * status, an error or a result payload, a progress percentage, and start and completion times. It
 * is a mutable model whose fluent methods each call the matching setter and return this, so a task
 * can be built in one chained expression. The constraints sit on the getters and are enforced only
 * when a validator runs: status must be non-null, progress must lie in 0..100, and a present error
 * is validated in cascade. The schema lists TaskDrResponseEntity as a subtype, the variant that
 * adds _meta.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * REST API Entity
 */

@DrModel
@Schema(description = "Info about a task.", subTypes = {TaskDrResponseEntity.class})
public class Task extends AbstractDrModel {

    /**
     * Status of the task
     */
    @Schema(description = "Status of the task.")
    public enum StatusEnum {
        /**
         * Declaration order fixes the ordinal() values, so inserting a constant shifts the
         * ordinals of those after it.
         */
        QUEUED,
        RUNNING,
        SUCCESS,
        ERROR,
        CANCELLED
    }

    private String                id;
    private String                description;
    private String                type;
    // Null until set; @NotNull on getStatus makes a task without a status fail validation.
    private StatusEnum            status;
    // Checked in cascade through @Valid on its getter when present; a null error passes
    // validation.
    private TaskError             error;
    // Untyped payload, so the equality and hashing of a Task depend on whatever equals and
    // hashCode this object's class defines.
    private Object                result;
    // Boxed, so null means no progress is reported, and null passes Min and Max. A value outside
    // 0..100, such as 150, is stored by the setter and rejected only when the getter's constraints
    // are validated.
    private Integer               progress;
    // Both times are nullable millisecond values; nothing here requires startTime to come before
    // completeTime.
    private Long                  startTime;
    private Long                  completeTime;

    public Task id(String id) {
        setId(id);
        return this;
    }

    /**
     * The id of the task.
     *
     * @return id
     **/
    @Schema(description = "ID of the task.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Task description(String description) {
        setDescription(description);
        return this;
    }

    /**
     * Description of the task.
     *
     * @return description
     **/
    @Schema(description = "Description of the task.")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Task type(String type) {
        setType(type);
        return this;
    }

    /**
     * Operation type of the task.
     *
     * @return type
     **/
    @Schema(description = "Operation type of the task.")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Task status(StatusEnum status) {
        setStatus(status);
        return this;
    }

    /**
     * Status of the task
     *
     * @return status
     **/
    @NotNull
    public StatusEnum getStatus() {
        return status;
    }

    // Plain assignment with no transition check, so any status may follow any other, for example
    // SUCCESS back to RUNNING.
    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    public Task error(TaskError error) {
        setError(error);
        return this;
    }

    /**
     * In case of errors, details about the errors.
     *
     * @return error
     **/
    @Valid
    public TaskError getError() {
        return error;
    }

    public void setError(TaskError error) {
        this.error = error;
    }

    public Task result(Object result) {
        setResult(result);
        return this;
    }

    /**
     * In case of successful operation, the result contains the details.
     *
     * @return result
     **/
    @Schema(description = "Information about the task result if the task status is SUCCESS.", nullable = true)
    public Object getResult() {
        return result;
    }

    // Accepts any object, null included; nothing here ties a non-null result to a SUCCESS status.
    public void setResult(Object result) {
        this.result = result;
    }

    public Task progress(Integer progress) {
        setProgress(progress);
        return this;
    }

    /**
     * Task progress, as a percentage of the total task completion, or as the number of messages, or stages,
     * completed, etc. Range is 0 to 100.
     * minimum: 0
     * maximum: 100
     *
     * @return progress
     **/
    @Schema(description = "The current progress of the task, in percentage number.", minimum = "0", maximum = "100")
    @Min(0)
    @Max(100)
    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Task startTime(Long startTime) {
        setStartTime(startTime);
        return this;
    }

    /**
     * The start time of the task, in milliseconds.
     *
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
     *
     * @return completeTime
     **/
    @Schema(description = "The complete time of the task, in milliseconds.", nullable = true)
    public Long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(Long completeTime) {
        this.completeTime = completeTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a TaskDrResponseEntity never equals a plain Task with the same
        // fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Task task = (Task) o;
        // All nine fields take part, result included, so two tasks that differ only in their
        // result payload are unequal. Inherited state is not compared.
        return Objects.equals(id, task.id) &&
               Objects.equals(description, task.description) &&
               Objects.equals(type, task.type) &&
               Objects.equals(status, task.status) &&
               Objects.equals(error, task.error) &&
               Objects.equals(result, task.result) &&
               Objects.equals(progress, task.progress) &&
               Objects.equals(startTime, task.startTime) &&
               Objects.equals(completeTime, task.completeTime);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, keeping the two consistent.
        return Objects.hash(id, description, type, status, error, result, progress, startTime, completeTime);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Appends each field on its own indented line in declaration order, with commas between
        // the entries and none after completeTime.
        sb.append("Task {")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("description = ", description), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("status = ", status), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("error = ", error), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("result = ", result), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("startTime = ", startTime), false))
          .append(",")
          .append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("completeTime = ", completeTime), false))
          .append("\n}");
        return sb.toString();
    }
}
