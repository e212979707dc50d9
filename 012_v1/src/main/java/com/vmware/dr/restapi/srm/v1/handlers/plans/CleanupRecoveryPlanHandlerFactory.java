/*
 * Creates a CleanupRecoveryPlanHandler for the runCleanupTestRecovery endpoint, building it from a
 * single planId argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  Factory implementation for CleanupRecoveryPlanHandler.
 */
public final class CleanupRecoveryPlanHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // Same name as in the handler's @ApiEndpointHandler annotation.
      return "runCleanupTestRecovery";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Index 0 corresponds to "planId", the only entry in getConstructorArgs.
      return new CleanupRecoveryPlanHandler((String) args.get(0));
   }
}
