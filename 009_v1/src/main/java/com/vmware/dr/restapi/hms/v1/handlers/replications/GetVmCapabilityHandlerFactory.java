/*
 * Creates GetVmCapabilityHandler instances from the named arguments vcenterId and vmId.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class GetVmCapabilityHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getVmCapability";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("vcenterId", "vmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The indexes follow the order in getConstructorArgs: 0 is the vCenter UUID and 1 is the VM
      // id string.
      return new GetVmCapabilityHandler((UUID)args.get(0), (String)args.get(1));
   }
}
