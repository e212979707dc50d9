/*
 * Registers the getVcenterVmFolderInventory handler and builds it from the vcenterId and path
 * request arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVCenterVmFolderInventoryHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getVcenterVmFolderInventory";
   }

   protected List<String> getConstructorArgs() {
      // The name order defines the argument indices read in getInstance: vcenterId is first and
      // path is second.
      return new ArrayList<>(Arrays.asList("vcenterId", "path"));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetVCenterVmFolderInventoryHandler((String)args.get(0), (String)args.get(1));
   }
}
