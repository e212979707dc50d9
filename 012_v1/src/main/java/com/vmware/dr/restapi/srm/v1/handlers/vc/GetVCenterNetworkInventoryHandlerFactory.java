/*
 * Registers the getVcenterNetworkInventory handler by name and builds it from two named request
 * arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVCenterNetworkInventoryHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getVcenterNetworkInventory";
   }

   protected List<String> getConstructorArgs() {
      // This order fixes the indices read in getInstance: vcenterId is element 0 and path is
      // element 1.
      return new ArrayList<>(Arrays.asList("vcenterId", "path"));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetVCenterNetworkInventoryHandler((String)args.get(0), (String)args.get(1));
   }
}
