/*
 * Creates GetStepDetailsHandler for the "getStep" endpoint from three named arguments. It passes
 * them to the constructor in the same order they are listed.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetStepDetailsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getStep";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order matters: getInstance reads index 0 as planId, 1 as viewMode and 2 as
      // recoveryStepId.
      return new ArrayList<>(Arrays.asList("planId", "viewMode", "recoveryStepId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetStepDetailsHandler((String) args.get(0), (String) args.get(1), (String) args.get(2));
   }
}
