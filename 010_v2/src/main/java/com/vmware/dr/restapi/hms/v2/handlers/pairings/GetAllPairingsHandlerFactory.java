/*
 * Registers GetAllPairingsHandler under getVrPairings, the same name as its endpoint annotation,
 * with no constructor arguments.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllPairingsHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "getVrPairings";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> params)
   {
      // params is not used. Each call returns a new handler, which has no fields.
      return new GetAllPairingsHandler();
   }
}
