/*
 * Registers the IP customization handler under the same name as its endpoint annotation and builds
 * it from the planId and vmId arguments; getInstance reads them by position, so their order must
 * match the list from getConstructorArgs.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVmIpCustomizationHandlerFactory
      extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getPlanVirtualMachineIpCustomization";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(
         "planId",
         "vmId"));
   }


   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetVmIpCustomizationHandler(
            (String) args.get(0),
            (String) args.get(1)
      );
   }
}
