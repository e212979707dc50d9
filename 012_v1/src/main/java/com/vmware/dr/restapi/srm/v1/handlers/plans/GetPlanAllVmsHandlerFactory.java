/*
 * Registers the plan virtual machine listing handler as getPlanVirtualMachines, built from one
 * planId argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanAllVmsHandlerFactory extends DrHandlerFactory {
   public final static String NAME = "getPlanVirtualMachines";

   @Override
   public String getName() {
      return NAME;
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList(
            "planId"
      ));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The plan id is the only argument; it is read at index 0 as a String, as getConstructorArgs
      // declares.
      return new GetPlanAllVmsHandler((String) args.get(0));
   }
}
