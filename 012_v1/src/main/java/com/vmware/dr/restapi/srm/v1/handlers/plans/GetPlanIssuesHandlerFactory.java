/*
 * Builds GetPlanIssuesHandler for the getRecoveryPlanIssues endpoint. The argument name list and
 * getInstance share one order, so index 0 is always the plan id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanIssuesHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getRecoveryPlanIssues";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetPlanIssuesHandler((String) args.get(0));
   }
}
