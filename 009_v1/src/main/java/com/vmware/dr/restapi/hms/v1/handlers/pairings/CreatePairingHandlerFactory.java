/*
 * Registers CreatePairingHandler under pairVr, the same name as its endpoint annotation, with no
 * constructor arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreatePairingHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "pairVr";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> params)
   {
      // Each call returns a new handler, so the _context field that each handler stores is not
      // shared between instances.
      return new CreatePairingHandler();
   }
}
