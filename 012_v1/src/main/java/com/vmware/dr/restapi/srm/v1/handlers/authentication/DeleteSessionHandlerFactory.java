/*
 * Registers DeleteSessionHandler under the name deleteSession, matching the handler's endpoint
 * annotation. getConstructorArgs declares no path arguments, and getInstance ignores args and
 * returns a new handler on every call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.authentication;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This factory provides an instance of the {@link DeleteSessionHandler} instance.
 */
public final class DeleteSessionHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "deleteSession";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DeleteSessionHandler();
   }
}
