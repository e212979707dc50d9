/*
 * Registers the get-steps handler under getSteps and builds it from three named arguments.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllStepsHandlerFactory extends DrHandlerFactory
{

   @Override
   public String getName()
   {
      return "getSteps";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // getInstance reads these by position: planId at 0, viewMode at 1 and expandedStepIds at 2.
      // The third may be null or blank, which the handler treats as no expanded steps.
      return new ArrayList<>(Arrays.asList("planId", "viewMode", "expandedStepIds"));
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> constructorArgs)
   {
      return new GetAllStepsHandler((String) constructorArgs.get(0), (String) constructorArgs.get(1),
            (String) constructorArgs.get(2));
   }
}
