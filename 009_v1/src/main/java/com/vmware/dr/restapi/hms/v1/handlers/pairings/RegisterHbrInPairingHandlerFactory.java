/*
 * Builds RegisterHbrInPairingHandler for the registerVrServerInPairing endpoint. The single named
 * argument vrId is read back as args.get(0). The VM moref is not an argument here because the
 * handler takes it from the request body.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RegisterHbrInPairingHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "registerVrServerInPairing";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("vrId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new RegisterHbrInPairingHandler((String) args.get(0));
   }
}
