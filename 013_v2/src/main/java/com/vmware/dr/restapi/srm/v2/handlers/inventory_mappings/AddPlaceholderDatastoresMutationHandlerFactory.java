/*
 * Builds AddPlaceholderDatastoresMutationHandler for the createPlaceholderDatastores endpoint and
 * declares its single constructor argument, srmId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AddPlaceholderDatastoresMutationHandlerFactory extends DrHandlerFactory
{
   public String getName()
   {
      return "createPlaceholderDatastores";
   }

   protected List<String> getConstructorArgs()
   {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   protected DrRequestHandler getInstance(List<Object> parsedArgs)
   {
      // parsedArgs follows the order of getConstructorArgs, so index 0 holds the srmId value,
      // which is cast to String.
      return new AddPlaceholderDatastoresMutationHandler((String) parsedArgs.get(0));
   }
}
