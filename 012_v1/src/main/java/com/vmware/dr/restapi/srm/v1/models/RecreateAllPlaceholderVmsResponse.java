/*
 * Holds the outcome of a recreate-all-placeholder-VMs request: the tasks that were started and the
 * messages for those that could not start. Both lists are kept by reference through plain getters
 * and setters. equals, hashCode and toString all read the same two fields, so a new field has to
 * be added to all three to keep them consistent.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

/**
 * Recreate all placeholder VMs response.
 */
@DrModel
@Schema(
        description = "Recreate all placeholder VMs response.",
        subTypes = { RecreateAllPlaceholderVmsResponseDrResponseEntity.class }
)
public class RecreateAllPlaceholderVmsResponse extends AbstractDrModel {

    // Stored exactly as the setter receives it, with no copy and no null check; null means the
    // tasks were never set.
    private List<Task> _tasks;
    /**
     * A list of recreate placeholder VM tasks.
     *
     * @return tasks
     **/
    @Schema(description = "A list of recreate placeholder VM tasks.")
    public List<Task> getTasks() {
        return _tasks;
    }
    public void setTasks(List<Task> tasks) {
        this._tasks = tasks;
    }

    // Error texts, kept separately from the tasks so a partly started request can report both
    // lists.
    private List<String> _errors;
    /**
     * A list of errors that prevented recreate placeholder VM tasks from starting.
     *
     * @return errors
     **/
    @Schema(description = "A list of errors that prevented recreate placeholder VM tasks from starting.")
    public List<String> getErrors() {
        return _errors;
    }
    public void setErrors(List<String> errors) {
        this._errors = errors;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a
        // RecreateAllPlaceholderVmsResponseDrResponseEntity never equals a plain response holding
        // the same lists.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecreateAllPlaceholderVmsResponse that = (RecreateAllPlaceholderVmsResponse) o;
        // Both lists are compared by value, and two null lists count as equal. The state inherited
        // from AbstractDrModel, including meta, takes no part in the comparison.
        return Objects.equals(this._tasks, that._tasks)
               && Objects.equals(this._errors, that._errors);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal responses always hash alike.
        return Objects.hash(_tasks,
                            _errors);
    }

    @Override
    public String toString() {
        // Each member goes on its own indented line through StringUtils, a comma follows the tasks
        // entry, and the closing brace sits on a final line.
        return "RecreateAllPlaceholderVmsResponse {" +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("_tasks = ", _tasks),
                                  false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("_errors = ", _errors),
                                  false) + "\n" +
               "}";
    }
}
