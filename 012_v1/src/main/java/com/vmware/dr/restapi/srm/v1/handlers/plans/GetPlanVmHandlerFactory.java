/*
 * Builds GetPlanVmHandler for getPlanVirtualMachine. The names are listed as planId then vmId, and
 * getInstance reads them by position, so reordering either list would swap the two ids.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanVmHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getPlanVirtualMachine";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("planId", "vmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetPlanVmHandler((String) args.get(0), (String) args.get(1));
   }
}
