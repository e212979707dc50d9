/*
 * Creates GetAllTasksHandler instances under the name "getAllTasksInfo", which matches the
 * handler's endpoint annotation.
 */
package com.vmware.dr.restapi.config.v2.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory to create a {@link GetAllTasksHandler} from REST API parameters.
 */
public final class GetAllTasksHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getAllTasksInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The handler takes no constructor arguments, so an empty list is returned and getInstance
      // ignores args.
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> args) {
      return new GetAllTasksHandler();
   }}
