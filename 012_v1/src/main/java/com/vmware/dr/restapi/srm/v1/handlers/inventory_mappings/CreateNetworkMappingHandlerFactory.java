/*
 * Registers the createNetworkMapping handler. The single argument name srmId maps to args.get(0),
 * which is cast to String and passed to the handler constructor, so the list order must match that
 * constructor. A new handler is built on each call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreateNetworkMappingHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "createNetworkMapping";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new CreateNetworkMappingHandler((String) args.get(0));
   }
}
