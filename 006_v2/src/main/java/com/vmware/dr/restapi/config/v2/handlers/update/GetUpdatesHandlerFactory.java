/*
 * Registers GetUpdatesHandler under "getUpdates", matching the handler's endpoint annotation name.
 * It declares no constructor arguments, so getInstance ignores args and builds a new handler each
 * time.
 * Version 2 form of the config.v1 factory of the same name.
 */
package com.vmware.dr.restapi.config.v2.handlers.update;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handler Factory class responsible for creating instances of getUpdates request handlers.
 */
public final class GetUpdatesHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getUpdates";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetUpdatesHandler();
   }
}
