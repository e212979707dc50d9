/*
 * Registers ReconnectPairingHandler under "reconnectPairing", the same name as its endpoint
 * annotation. It takes no constructor arguments, so getInstance ignores args and returns a new
 * handler on every call.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReconnectPairingHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "reconnectPairing";
   }

   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(new String[0]));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
      return new ReconnectPairingHandler();
   }
}
