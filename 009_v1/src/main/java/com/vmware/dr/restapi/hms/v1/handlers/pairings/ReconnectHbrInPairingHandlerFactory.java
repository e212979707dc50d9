/*
 * Builds ReconnectHbrInPairingHandler instances for the reconnectVrServerInPairing endpoint, the
 * same name its @ApiEndpointHandler carries. getInstance reads args by position in the order that
 * getConstructorArgs names them: index 0 is replicationServerId and index 1 is vrId. Changing one
 * list without the other would swap the ids.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReconnectHbrInPairingHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "reconnectVrServerInPairing";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("replicationServerId", "vrId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new ReconnectHbrInPairingHandler((String) args.get(0), (String) args.get(1));
   }
}
