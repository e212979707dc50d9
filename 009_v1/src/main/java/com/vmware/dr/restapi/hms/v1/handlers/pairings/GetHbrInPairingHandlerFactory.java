/*
 * Builds GetHbrInPairingHandler instances from the replicationServerId and vrId properties, in
 * that order.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetHbrInPairingHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      // Equals the name in the ApiEndpointHandler annotation of GetHbrInPairingHandler.
      return "getVrServerInPairing";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order sets the indices: replicationServerId is index 0 and vrId is index 1, matching
      // the order of the constructor parameters.
      return new ArrayList<>(Arrays.asList("replicationServerId", "vrId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // If the two entries in getConstructorArgs were swapped without changing these indices, the
      // VR ID would be passed as the replication server ID.
      return new GetHbrInPairingHandler((String) args.get(0), (String) args.get(1));
   }
}
