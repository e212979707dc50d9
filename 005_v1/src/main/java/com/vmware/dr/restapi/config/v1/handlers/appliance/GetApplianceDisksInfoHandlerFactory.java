/*
 * Registers the disk information handler under "getApplianceDisks", matching its endpoint
 * annotation, and returns a new GetApplianceDisksInfoHandler for each request.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetApplianceDisksInfoHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "getApplianceDisks";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // No constructor arguments, since the handler takes none.
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> constructorArgs)
   {
      return new GetApplianceDisksInfoHandler();
   }
}
