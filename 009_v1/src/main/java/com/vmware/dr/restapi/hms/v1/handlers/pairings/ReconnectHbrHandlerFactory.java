/*
 * Builds ReconnectHbrHandler instances for the name "reconnectVrServer", the same name as the
 * handler's annotation, from one constructor argument.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The factory to create request handler for reconnecting the provided HBR
 */
public final class ReconnectHbrHandlerFactory extends DrHandlerFactory {

   public String getName() {
      return "reconnectVrServer";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The position of each name matches its index in getInstance, so replicationServerId arrives
      // as args.get(0).
      return new ArrayList<>(Arrays.asList("replicationServerId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new ReconnectHbrHandler((String) args.get(0));
   }
}
