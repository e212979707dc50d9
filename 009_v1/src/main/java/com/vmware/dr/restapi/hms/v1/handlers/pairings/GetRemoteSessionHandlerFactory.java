/*
 * Builds GetRemoteSessionHandler instances; the handler takes no arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetRemoteSessionHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // Equals the name in the ApiEndpointHandler annotation of GetRemoteSessionHandler.
      return "getRemoteSession";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // An empty list, because the handler reads no request properties and takes everything it
      // needs from the context.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // args is ignored, and each call returns a new handler, which has no fields.
      return new GetRemoteSessionHandler();
   }
}
