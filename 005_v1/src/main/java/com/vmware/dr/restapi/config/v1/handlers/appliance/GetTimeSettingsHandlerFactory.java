/*
 * Registers the time settings handler under "getTimeSettings", matching its endpoint annotation,
 * and returns a fresh GetTimeSettingsHandler for each instance request.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetTimeSettingsHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "getTimeSettings";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // No constructor arguments, since GetTimeSettingsHandler takes none.
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> constructorArgs)
   {
      return new GetTimeSettingsHandler();
   }
}
