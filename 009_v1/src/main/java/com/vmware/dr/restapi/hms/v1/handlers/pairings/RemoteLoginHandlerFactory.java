/*
 * Builds RemoteLoginHandler for the createRemoteSession endpoint. No constructor arguments are
 * named and args is ignored; the handler takes the pair setup and the caller's credentials from
 * its context.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RemoteLoginHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "createRemoteSession";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new RemoteLoginHandler();
   }
}
