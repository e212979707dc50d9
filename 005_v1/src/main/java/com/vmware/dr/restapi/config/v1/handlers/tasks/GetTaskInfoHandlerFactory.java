/*
 * Registers GetTaskInfoHandler under getTaskInfo with a single constructor argument named taskId.
 * getInstance reads that argument by position, so the order of getConstructorArgs and the index
 * used there must agree.
 */
package com.vmware.dr.restapi.config.v1.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for creating the GetTaskInfoHandler
 *
 */
public final class GetTaskInfoHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getTaskInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("taskId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The cast throws ClassCastException if the first argument is not a String.
      return new GetTaskInfoHandler((String) args.get(0));
   }
}
