/*
 * Registers the dismiss-prompt handler under the name dismissPromptRecoveryPlan and builds it from
 * two named arguments.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DismissPromptHandlerFactory extends DrHandlerFactory
{

   @Override
   public String getName()
   {
      return "dismissPromptRecoveryPlan";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // getInstance reads these names by position: planId at index 0 and promptId at index 1. Both
      // methods must change together.
      return new ArrayList<String>(Arrays.asList("planId", "promptId"));
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> constructorArgs)
   {
      return new DismissPromptHandler((String) constructorArgs.get(0), (String) constructorArgs.get(1));
   }
}
