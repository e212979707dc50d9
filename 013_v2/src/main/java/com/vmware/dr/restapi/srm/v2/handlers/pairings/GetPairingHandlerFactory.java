/*
 * Creates GetPairingHandler instances under the name getPairing, which matches the handler's
 * @ApiEndpointHandler annotation.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPairingHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getPairing";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The args list is ignored, and every call returns a new handler.
      return new GetPairingHandler();
   }
}
