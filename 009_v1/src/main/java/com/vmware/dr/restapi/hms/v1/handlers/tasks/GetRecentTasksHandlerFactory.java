/*
 * Registers GetRecentTasksHandler under the name "getRecentTasksInfo", which matches its endpoint
 * annotation.
 */
package com.vmware.dr.restapi.hms.v1.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetRecentTasksHandlerFactory
      extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getRecentTasksInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // An empty list means the handler takes no request parameters.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // A new handler is made on every call, and the argument list is ignored.
      return new GetRecentTasksHandler();
   }
}
