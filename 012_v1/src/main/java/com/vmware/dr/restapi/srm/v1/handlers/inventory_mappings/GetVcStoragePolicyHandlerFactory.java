/*
 * Registers the getVcStoragePolicy endpoint: it declares the two values DrHandlerFactory must
 * collect and builds a GetVcStoragePolicyHandler from them by position.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVcStoragePolicyHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getVcStoragePolicy";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // getInstance reads by these positions: index 0 is vcenterId and index 1 is storagePolicyId.
      // Changing the order on one side only swaps the vCenter and policy identifiers.
      return new ArrayList<>(Arrays.asList(
              "vcenterId",
              "storagePolicyId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetVcStoragePolicyHandler(
              (String)args.get(0),
              (String)args.get(1));
   }

}
