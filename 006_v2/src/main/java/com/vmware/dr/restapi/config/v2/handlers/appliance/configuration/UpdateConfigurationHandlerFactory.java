/*
 * Exposes UpdateConfigurationHandler under the same name as its endpoint annotation. It declares
 * no constructor arguments, so getInstance ignores args and returns a new handler on every call.
 * Version 2 form of the config.v1 factory of the same name.
 */
package com.vmware.dr.restapi.config.v2.handlers.appliance.configuration;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UpdateConfigurationHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "updateConfiguration";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new UpdateConfigurationHandler();
   }
}
