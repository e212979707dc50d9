/*
 * Creates GetTaskInfoHandler instances for the endpoint named "getTaskInfo". It declares one
 * constructor argument, "taskId", whose value arrives as the first element of args.
 */
package com.vmware.dr.restapi.config.v2.handlers.tasks;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory to create a {@link GetTaskInfoHandler} from REST API parameters.
 */
public final class GetTaskInfoHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getTaskInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList("taskId"));
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> args) {
      // The first argument is cast to String. A value of another type throws ClassCastException
      // here.
      return new GetTaskInfoHandler((String) args.get(0));
   }}
