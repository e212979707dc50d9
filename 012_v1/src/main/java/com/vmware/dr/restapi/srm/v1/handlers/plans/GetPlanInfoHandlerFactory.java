/*
 * Builds GetPlanInfoHandler for the getRecoveryPlan endpoint. getConstructorArgs names the single
 * parameter, and getInstance receives the values in that order, so index 0 holds the plan id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanInfoHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getRecoveryPlan";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetPlanInfoHandler((String) args.get(0));
   }
}
