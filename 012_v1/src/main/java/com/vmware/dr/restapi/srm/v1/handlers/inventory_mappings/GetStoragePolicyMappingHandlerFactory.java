/*
 * Registers the getStoragePolicyMapping endpoint: it lists the two values DrHandlerFactory must
 * gather and builds a GetStoragePolicyMappingHandler from them by position.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetStoragePolicyMappingHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getStoragePolicyMapping";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // These positions are the ones getInstance reads: srmId is at index 0 and mappingId at index
      // 1. Changing the order here without changing it there swaps the two identifiers.
      return new ArrayList<>(Arrays.asList(
              "srmId",
              "mappingId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetStoragePolicyMappingHandler(
              (String)args.get(0),
              (String)args.get(1));
   }
}
