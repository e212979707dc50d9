/*
 * Registers getReplicationInfo and builds its handler from the single replicationId constructor
 * argument.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetReplicationInfoHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getReplicationInfo";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The one name maps to index 0 in getInstance, which casts the value to String.
      return new ArrayList<>(Arrays.asList("replicationId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetReplicationInfoHandler((String) args.get(0));
   }
}
