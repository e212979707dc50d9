/*
 * Creates GetTimeSettingsHandler instances for the registry under the name "getTimeSettings".
 */
package com.vmware.dr.restapi.config.v2.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetTimeSettingsHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getTimeSettings";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // An empty argument list, matching the handler's no-argument constructor.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> params) {
      // A new handler is built on every call, and params is not used.
      return new GetTimeSettingsHandler();
   }
}
