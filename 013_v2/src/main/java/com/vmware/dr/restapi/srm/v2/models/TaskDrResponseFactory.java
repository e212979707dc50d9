/*
 * Hands out new, empty response wrappers for Task data, one for a single entity and one for a
 * list; every call builds a new object, so no instance is shared between callers.
 */
package com.vmware.dr.restapi.srm.v2.models;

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
