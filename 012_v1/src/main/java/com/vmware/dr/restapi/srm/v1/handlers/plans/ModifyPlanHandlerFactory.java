/*
 * Builds a ModifyPlanHandler for the "reconfigureRecoveryPlan" endpoint from a single plan id
 * argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ModifyPlanHandlerFactory extends DrHandlerFactory {

   @Override public String getName() {
      return "reconfigureRecoveryPlan";
   }

   @Override protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList("planId"));
   }

   /**
    * Position 0 is the plan id named in getConstructorArgs.
    */
   @Override protected DrRequestHandler getInstance(List<Object> ctorArgs) {
      return new ModifyPlanHandler((String)ctorArgs.get(0));
   }
}
