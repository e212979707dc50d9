/*
 * Registers the getTestNetworkMapping endpoint: it declares the two values DrHandlerFactory must
 * collect and builds a GetTestNetworkMappingHandler from them by index.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetTestNetworkMappingHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getTestNetworkMapping";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // This order matches the indexes used in getInstance: srmId is at 0 and mappingId at 1.
      // Reordering only one side swaps the server and mapping identifiers.
      return new ArrayList<>(Arrays.asList(
              "srmId",
              "mappingId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetTestNetworkMappingHandler(
              (String)args.get(0),
              (String)args.get(1));
   }
}
