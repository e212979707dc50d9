/*
 * Registers the vc services listing handler under "listVcServices", the name in its endpoint
 * annotation, and creates a new GetVcServicesHandler per instance request.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetVcServicesHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "listVcServices";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // Empty, because GetVcServicesHandler has no constructor parameters.
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> constructorArgs)
   {
      return new GetVcServicesHandler();
   }
}
