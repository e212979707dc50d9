/*
 * Registers the delete handler under the name deleteRecoveryPlan and builds it from one argument,
 * planId.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class
DeletePlanHandlerFactory extends DrHandlerFactory {
   public final static String NAME = "deleteRecoveryPlan";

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
      // The single argument is read by position and cast to String, matching the one name listed
      // in getConstructorArgs.
      return new DeletePlanHandler((String) args.get(0));
   }
}
