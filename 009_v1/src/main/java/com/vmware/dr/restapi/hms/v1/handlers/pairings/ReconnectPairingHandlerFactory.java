/*
 * Builds ReconnectPairingHandler for the reconnectVrPairing endpoint. It names no constructor
 * arguments, so getInstance ignores args; the pairing to repair arrives in the request body as a
 * PairingSpec instead.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReconnectPairingHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "reconnectVrPairing";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new ReconnectPairingHandler();
   }
}
