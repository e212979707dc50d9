/*
 * Creates ValidateVmDependentVmsHandler instances for the planVirtualMachineCheckDependentVms
 * endpoint, passing the planId and vmId arguments in order.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ValidateVmDependentVmsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "planVirtualMachineCheckDependentVms";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order of these names fixes the argument order that getInstance reads by index.
      return new ArrayList<>(
            Arrays.asList("planId", "vmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Index 0 is the plan id and index 1 is the VM id, matching the handler constructor.
      return new ValidateVmDependentVmsHandler(
            (String) args.get(0),
            (String) args.get(1));
   }

}
