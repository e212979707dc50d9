/*
 * Builds ReconnectPairingHandler instances for "reconnectVrPairing"; each getInstance call returns
 * a new handler, which keeps the per-request _context apart.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReconnectPairingHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "reconnectVrPairing";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The list is empty because the handler's constructor takes no arguments, so getInstance
      // ignores fields.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> fields) {
      return new ReconnectPairingHandler();
   }
}
