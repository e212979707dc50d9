/*
 * Registers the getResourceMapping endpoint: it names the two values DrHandlerFactory must collect
 * and builds a GetResourceMappingHandler from them by position.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetResourceMappingHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getResourceMapping";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // This order fixes the indexes read in getInstance: index 0 is srmId and index 1 is
      // mappingId. Reordering one without the other swaps the server and mapping identifiers.
      return new ArrayList<>(Arrays.asList(
              "srmId",
              "mappingId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetResourceMappingHandler(
              (String)args.get(0),
              (String)args.get(1));
   }
}
