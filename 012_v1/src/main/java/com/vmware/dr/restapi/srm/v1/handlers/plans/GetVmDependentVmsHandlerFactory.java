/*
 * Builds GetVmDependentVmsHandler for getPlanVirtualMachineDependentVms. The names are listed as
 * planId then vmId, and getInstance casts the values at those same positions, so both lists must
 * keep one order.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVmDependentVmsHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getPlanVirtualMachineDependentVms";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("planId", "vmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetVmDependentVmsHandler((String) args.get(0), (String) args.get(1));
   }
}
