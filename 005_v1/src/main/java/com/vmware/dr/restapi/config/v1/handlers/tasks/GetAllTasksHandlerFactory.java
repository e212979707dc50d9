/*
 * Registers GetAllTasksHandler under the name getAllTasksInfo, which matches the endpoint name in
 * the handler's annotation. The handler takes no constructor arguments, so getInstance ignores
 * args and builds a fresh handler on each call.
 */
package com.vmware.dr.restapi.config.v1.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for creating the GetAllTasksHandler
 *
 */
public final class GetAllTasksHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getAllTasksInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(new String[0]));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllTasksHandler();
   }

}
