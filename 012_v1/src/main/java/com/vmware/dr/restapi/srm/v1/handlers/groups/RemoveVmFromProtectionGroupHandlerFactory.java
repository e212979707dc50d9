/*
 * Builds RemoveVmFromProtectionGroupHandler instances for the removeVmFromProtectionGroup
 * endpoint. The argument names from getConstructorArgs and the positional casts in getInstance
 * must keep the same order, groupId first and vmId second, or the two ids would be swapped.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RemoveVmFromProtectionGroupHandlerFactory extends DrHandlerFactory {

   public RemoveVmFromProtectionGroupHandlerFactory() {}

   @Override
   public String getName() {
      // Same name as the handler's ApiEndpointHandler annotation.
      return "removeVmFromProtectionGroup";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("groupId", "vmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new RemoveVmFromProtectionGroupHandler((String) args.get(0), (String) args.get(1));
   }

}
