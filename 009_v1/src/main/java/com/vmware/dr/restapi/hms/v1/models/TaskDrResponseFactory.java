/*
 * Creates a new TaskDrResponseEntity or TaskDrResponseList on each call, so no instance is shared
 * between responses.
 */
package com.vmware.dr.restapi.hms.v1.models;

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
