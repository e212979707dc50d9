/*
 * Creates HmsInfoHandler instances under the name getVrInfo, the same name as the handler's
 * endpoint annotation. The handler takes no constructor arguments.
 */
package com.vmware.dr.restapi.hms.v2.handlers.info;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HmsInfoHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "getVrInfo";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> params)
   {
      // No constructor arguments are declared, so params is ignored and each call returns a new
      // handler.
      return new HmsInfoHandler();
   }
}
