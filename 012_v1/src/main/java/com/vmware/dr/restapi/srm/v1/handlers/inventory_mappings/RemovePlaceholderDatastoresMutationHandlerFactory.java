/*
 * Factory that builds the deletePlaceholderDatastore handler from named path arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RemovePlaceholderDatastoresMutationHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "deletePlaceholderDatastore";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // This order must match getInstance: srmId is index 0 and datastoreId is index 1.
      return new ArrayList<>(Arrays.asList(
            "srmId"
            ,
            "datastoreId"
      ));
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> args) {
      // Both arguments are cast to String, so they must arrive as strings in the listed order.
      return new RemovePlaceholderDatastoresMutationHandler((String) args.get(0), (String) args.get(1));
   }
}
