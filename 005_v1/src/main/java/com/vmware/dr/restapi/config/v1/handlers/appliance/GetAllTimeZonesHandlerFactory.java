/*
 * Registers the time zone handler with DrHandlerFactory under "getTimeZones", the same name the
 * handler's endpoint annotation uses, and builds a new GetAllTimeZonesHandler on every getInstance
 * call.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * handler factory for retrieving all time zones
 */
public final class GetAllTimeZonesHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "getTimeZones" ;
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // Empty, because the handler has no constructor parameters.
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> consturctorArgs)
   {
      return new GetAllTimeZonesHandler();
   }
}
