/*
 * Links the runRecovery endpoint name to RunRecoveryPlanHandler, building a new handler from a
 * single planId argument on every getInstance call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The factory for {@link RunRecoveryPlanHandler}.
 */
public final class RunRecoveryPlanHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "runRecovery";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order of names here is the order of values in getInstance's list, so index 0 there is
      // planId.
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new RunRecoveryPlanHandler((String) args.get(0));
   }
}
