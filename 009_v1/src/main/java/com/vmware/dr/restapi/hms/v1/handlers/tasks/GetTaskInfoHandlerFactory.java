/*
 * Registers GetTaskInfoHandler as "getTaskInfo" and declares one constructor argument, taskId.
 */
package com.vmware.dr.restapi.hms.v1.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetTaskInfoHandlerFactory
      extends DrHandlerFactory {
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
      // Arguments follow the order given in getConstructorArgs, so index 0 holds the taskId value,
      // which must be a String for the cast to succeed.
      return new GetTaskInfoHandler((String) args.get(0));
   }
}
