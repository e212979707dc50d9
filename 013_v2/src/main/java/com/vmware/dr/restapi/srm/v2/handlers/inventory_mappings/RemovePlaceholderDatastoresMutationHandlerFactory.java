/*
 * Registers the deletePlaceholderDatastore mutation and builds its handler from two bound string
 * arguments. The order declared in getConstructorArgs must match the indexes getInstance reads.
 */
package com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mutation for
 * deletePlaceholderDatastore(srmId : String, datastoreId : String)
 */
public final class RemovePlaceholderDatastoresMutationHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "deletePlaceholderDatastore";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(new String[]
            { "srmId", "datastoreId" }));
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> paramBindings) {
      // Index 0 is the SRM server id and index 1 the datastore id, as declared above; both are
      // cast to String.
      return new RemovePlaceholderDatastoresMutationHandler((String) paramBindings.get(0),
            (String) paramBindings.get(1));
   }
}
