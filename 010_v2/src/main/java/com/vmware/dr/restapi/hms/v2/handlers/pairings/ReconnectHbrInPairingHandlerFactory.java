/*
 * Builds ReconnectHbrInPairingHandler instances for "reconnectVrServerInPairing" from two
 * constructor arguments.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The factory to create request handler for reconnecting an HBR of the paired site
 */
public final class ReconnectHbrInPairingHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "reconnectVrServerInPairing";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order is significant: replicationServerId maps to fields.get(0) and vrId to
      // fields.get(1), matching the constructor's parameter order.
      return new ArrayList<>(Arrays.asList("replicationServerId", "vrId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> fields) {
      return new ReconnectHbrInPairingHandler((String) fields.get(0), (String) fields.get(1));
   }
}
