/*
 * Registers GetRecentTasksHandler under "getRecentTasksInfo", the same name as its endpoint
 * annotation. It declares no constructor arguments, so getInstance ignores its list and builds a
 * new handler on each call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetRecentTasksHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getRecentTasksInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {

      final String[] args = {
      };

      return new ArrayList<>(Arrays.asList(args));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetRecentTasksHandler();
   }
}
