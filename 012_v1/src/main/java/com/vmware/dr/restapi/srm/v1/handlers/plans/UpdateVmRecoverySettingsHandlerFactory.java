/*
 * Builds UpdateVmRecoverySettingsHandler for the endpoint whose name matches the handler's
 * annotation. The argument names are given in order, and getInstance reads them back by position.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UpdateVmRecoverySettingsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "updatePlanVirtualMachineRecoverySettings";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order of these names must match the positional casts in getInstance.
      return new ArrayList<>(Arrays.asList("planId", "vmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new UpdateVmRecoverySettingsHandler((String) args.get(0), (String) args.get(1));
   }

}
