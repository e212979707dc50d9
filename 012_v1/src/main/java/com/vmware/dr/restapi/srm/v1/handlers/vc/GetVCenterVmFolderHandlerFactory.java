/*
 * Registers the getVcenterVmFolder handler and builds it from the vcenterId and vmFolderId request
 * arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVCenterVmFolderHandlerFactory extends DrHandlerFactory {
   public String getName() {
      return "getVcenterVmFolder";
   }

   protected List<String> getConstructorArgs() {
      // getInstance relies on this order: element 0 is vcenterId and element 1 is vmFolderId.
      return new ArrayList<>(Arrays.asList("vcenterId", "vmFolderId"));
   }

   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetVCenterVmFolderHandler((String)args.get(0), (String)args.get(1));
   }
}
