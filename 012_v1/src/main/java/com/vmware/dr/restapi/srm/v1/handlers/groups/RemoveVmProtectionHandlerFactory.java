/*
 * Builds RemoveVmProtectionHandler instances for the removeVmProtection endpoint. getInstance
 * casts its arguments by position, so their order must match getConstructorArgs: groupId first,
 * then vmId.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RemoveVmProtectionHandlerFactory extends DrHandlerFactory {

   public RemoveVmProtectionHandlerFactory() {}

   @Override
   public String getName() {
      return "removeVmProtection";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("groupId", "vmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new RemoveVmProtectionHandler((String) args.get(0), (String) args.get(1));
   }

}
