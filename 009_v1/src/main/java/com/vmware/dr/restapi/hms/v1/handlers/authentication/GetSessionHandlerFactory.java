/*
 * Supplies getSession handlers to the registry: it reports the endpoint name, declares no
 * constructor arguments, and builds a new GetSessionHandler on every getInstance call, ignoring
 * the argument list.
 */
package com.vmware.dr.restapi.hms.v1.handlers.authentication;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetSessionHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getSession";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetSessionHandler();
   }
}
