/*
 * Builds GetAllHbrsInPairingHandler instances from the vrId property.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllHbrsInPairingHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      // Equals the name in the ApiEndpointHandler annotation of GetAllHbrsInPairingHandler, which
      // pairs this factory with that handler.
      return "getAllVrServersInPairing";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // A single argument, so vrId sits at index 0 of the list that getInstance reads.
      return new ArrayList<>(Arrays.asList("vrId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // A non-String value fails here with ClassCastException, while null is passed on to the
      // handler unchanged.
      return new GetAllHbrsInPairingHandler((String) args.get(0));
   }
}
