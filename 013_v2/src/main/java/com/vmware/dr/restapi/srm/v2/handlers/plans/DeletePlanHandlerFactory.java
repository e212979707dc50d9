/*
 * Builds DeletePlanHandler instances for the deleteRecoveryPlan endpoint, naming its single
 * constructor argument planId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeletePlanHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "deleteRecoveryPlan";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Each name's position here matches the index read in getInstance, so planId must stay
      // first.
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DeletePlanHandler((String) args.get(0));
   }
}
