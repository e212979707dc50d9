/*
 * Registers the recovery-priority handler under the name used by its endpoint annotation and
 * creates it from planId and vmId, read by position in the same order getConstructorArgs lists
 * them.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVmPriorityHandlerFactory
      extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getPlanVirtualMachineRecoveryPriority";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(
         "planId",
         "vmId"));
   }


   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetVmPriorityHandler(
            (String) args.get(0),
            (String) args.get(1)
      );
   }
}
