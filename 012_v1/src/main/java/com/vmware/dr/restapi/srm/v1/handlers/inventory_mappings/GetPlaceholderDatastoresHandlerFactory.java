/*
 * Registers the getPlaceholderDatastores endpoint: DrHandlerFactory collects a value for each name
 * returned by getConstructorArgs, and getInstance builds the handler from those values.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlaceholderDatastoresHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // Same string as the name in GetPlaceholderDatastoresHandler's ApiEndpointHandler
      // annotation.
      return "getPlaceholderDatastores";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(
               "srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Index 0 holds the srmId value, the only name listed above; the cast throws if that value
      // is not a String.
      return new GetPlaceholderDatastoresHandler((String)args.get(0));
   }
}
