/*
 * Registers the querySuitableDatastores endpoint: DrHandlerFactory collects the single srmId
 * value, and getInstance builds a QuerySuitableDatastoresHandler from it.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class QuerySuitableDatastoresHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // Same string as the name in QuerySuitableDatastoresHandler's ApiEndpointHandler annotation.
      return "querySuitableDatastores";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(
               "srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Index 0 holds srmId, the only declared argument; the cast throws if it is not a String.
      return new QuerySuitableDatastoresHandler((String)args.get(0));
   }
}
