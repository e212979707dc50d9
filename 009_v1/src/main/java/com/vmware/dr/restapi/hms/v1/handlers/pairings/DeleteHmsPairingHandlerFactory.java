/*
 * Registers DeleteHmsPairingHandler under deleteVrPairing with one constructor argument, force.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteHmsPairingHandlerFactory extends DrHandlerFactory
{
   @Override
   public String getName()
   {
      return "deleteVrPairing";
   }

   @Override
   protected List<String> getConstructorArgs()
   {
      return new ArrayList<String>(Arrays.asList("force"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> params)
   {
      // params.get(0) holds the value for force, at the position declared by getConstructorArgs. A
      // null there fails unboxing with NullPointerException.
      return new DeleteHmsPairingHandler((Boolean) params.get(0));
   }
}
