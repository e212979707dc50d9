/*
 * Registers GetTaskInfoHandler under "getTaskInfo" with one constructor argument, "taskId".
 * getInstance casts the first element of its list to String, so the id must be at index 0.
 */
package com.vmware.dr.restapi.srm.v1.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetTaskInfoHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getTaskInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {

      final String[] args = {
            "taskId"
      };

      return new ArrayList<>(Arrays.asList(args));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetTaskInfoHandler((String)args.get(0));
   }
}
