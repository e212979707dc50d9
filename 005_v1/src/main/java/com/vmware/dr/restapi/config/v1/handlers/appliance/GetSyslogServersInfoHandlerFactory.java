/*
 * Registers the syslog servers handler under "getSyslogServers", the name its endpoint annotation
 * declares, and creates a new GetSyslogServersInfoHandler per instance request.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetSyslogServersInfoHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "getSyslogServers";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      // Empty, because the handler takes no constructor arguments.
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> constructorArgs)
   {
      return new GetSyslogServersInfoHandler();
   }
}
