/*
 * Registers the user-prompts handler under getUserPrompts and builds it from one named argument.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllUserPromptsHandlerFactory extends DrHandlerFactory
{

   @Override
   public String getName()
   {
      return "getUserPrompts";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // getInstance reads the single name planId at index 0. Adding a name means updating both
      // methods.
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> constructorArgs)
   {
      return new GetAllUserPromptsHandler((String) constructorArgs.get(0));
   }
}
