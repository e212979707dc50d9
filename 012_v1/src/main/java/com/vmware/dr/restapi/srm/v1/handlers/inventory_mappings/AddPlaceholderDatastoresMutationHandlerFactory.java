/*
 * Registers the createPlaceholderDatastores handler. Its single declared constructor argument,
 * srmId, is read as args.get(0) and cast to String, so the order in getConstructorArgs must match
 * the handler constructor.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AddPlaceholderDatastoresMutationHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "createPlaceholderDatastores";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new AddPlaceholderDatastoresMutationHandler((String) args.get(0));
   }
}
