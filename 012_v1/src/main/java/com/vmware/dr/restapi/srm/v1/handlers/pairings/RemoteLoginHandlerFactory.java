/*
 * Registers RemoteLoginHandler under the name createRemoteSession, which matches its endpoint
 * annotation. It creates the handler with no constructor arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RemoteLoginHandlerFactory
   extends DrHandlerFactory {
   @Override
   public String getName() {
      return "createRemoteSession";
   }

   @Override
   protected java.util.List<String> getConstructorArgs() {
      // The list is empty, so no path or request values are bound to the constructor.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> ctorParams) {
      return new RemoteLoginHandler(
         
      );
   }
}
