/*
 * Supplies the concrete response types for Task; every call builds a new TaskDrResponseEntity or
 * TaskDrResponseList, so no instance is shared between responses.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Represents factory methods to create {@link Task} responses.
 */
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
