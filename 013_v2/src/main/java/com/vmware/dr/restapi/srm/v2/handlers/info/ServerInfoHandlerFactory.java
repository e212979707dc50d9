/*
 * Builds ServerInfoHandler under the name getServerInfo. The handler takes no constructor
 * arguments, so the declared argument list is empty and parsedArgs goes unused.
 */
package com.vmware.dr.restapi.srm.v2.handlers.info;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ServerInfoHandlerFactory extends DrHandlerFactory
{
   public String getName()
   {
      return "getServerInfo";
   }

   protected List<String> getConstructorArgs()
   {
      return new ArrayList<>(Arrays.asList());
   }

   protected DrRequestHandler getInstance(List<Object> parsedArgs)
   {
      return new ServerInfoHandler();
   }
}
