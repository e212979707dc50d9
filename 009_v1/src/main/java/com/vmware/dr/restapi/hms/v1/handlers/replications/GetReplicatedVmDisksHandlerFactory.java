/*
 * Registers getReplicatedVmDisks and builds its handler from the single replicationId constructor
 * argument.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetReplicatedVmDisksHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getReplicatedVmDisks";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The one name maps to index 0 in getInstance, which casts the value to String before
      // passing it to the handler.
      return new ArrayList<>(Arrays.asList("replicationId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetReplicatedVmDisksHandler((String) args.get(0));
   }
}
