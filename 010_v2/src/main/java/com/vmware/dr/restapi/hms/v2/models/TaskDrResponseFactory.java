/*
 * Hands out a new TaskDrResponseEntity or TaskDrResponseList on each call, keeping no state
 * between calls.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;

/**
 * Factory class for creating DrResponse models for Task.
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
