/*
 * Links the runReprotect endpoint name to ReprotectRecoveryPlanHandler, building a new handler
 * from a single planId argument on every getInstance call.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The factory for {@link ReprotectRecoveryPlanHandler}.
 */
public final class ReprotectRecoveryPlanHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "runReprotect";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order of names here is the order of values in getInstance's list, so index 0 there is
      // planId.
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new ReprotectRecoveryPlanHandler((String) args.get(0));
   }
}
