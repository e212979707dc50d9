/*
 * Registers getSeedsForDisks and builds its handler from the vcenterId and datastoreId constructor
 * arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class GetSeedsForDisksHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getSeedsForDisks";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Index 0 is cast to UUID and becomes the handler's vCenter guid; index 1 is cast to String
      // and becomes the datastore id.
      return new ArrayList<>(Arrays.asList("vcenterId", "datastoreId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetSeedsForDisksHandler((UUID) args.get(0), (String) args.get(1));
   }
}
