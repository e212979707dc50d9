/*
 * Registers GetUpdateRepositoryHandler under "getUpdatesRepository", matching the name in the
 * handler's endpoint annotation. It declares no constructor arguments, so getInstance ignores args
 * and returns a new handler on every call.
 */
package com.vmware.dr.restapi.config.v1.handlers.update;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handler Factory class responsible for creating instances of getUpdatesRepository request handlers.
 */
public final class GetUpdateRepositoryHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getUpdatesRepository";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetUpdateRepositoryHandler();
   }
}
