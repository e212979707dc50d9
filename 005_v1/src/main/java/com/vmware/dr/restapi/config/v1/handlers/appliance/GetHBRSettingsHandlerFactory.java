/*
 * Registers the replication server settings handler under "getReplicationServerSettings", matching
 * its endpoint annotation, and returns a new GetHBRSettingsHandler for every instance request.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetHBRSettingsHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "getReplicationServerSettings";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // No constructor arguments, since GetHBRSettingsHandler takes none.
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> constructorArgs)
   {
      return new GetHBRSettingsHandler();
   }
}
