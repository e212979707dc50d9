/*
 * Meets the DrResponseFactory contract for Task by returning a new, empty entity or list on each
 * call; the factory keeps no state.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

public final class TaskDrResponseFactory implements DrResponseFactory<Task> {
    @Override
    public TaskDrResponseEntity createResponseEntity() {
        return new TaskDrResponseEntity();
    }

    @Override
    public TaskDrResponseList createResponseList() {
        return new TaskDrResponseList();
    }
}
