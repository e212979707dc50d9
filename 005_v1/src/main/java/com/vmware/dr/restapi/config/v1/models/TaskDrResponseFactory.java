/*
 * Supplies the response containers for Task. Each call returns a new, empty entity or list, typed
 * to the concrete classes.
 */
package com.vmware.dr.restapi.config.v1.models;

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
