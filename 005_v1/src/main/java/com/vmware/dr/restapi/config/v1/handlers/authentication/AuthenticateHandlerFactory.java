/*
 * Registers the createSession endpoint with the handler framework and builds a fresh
 * AuthenticateHandler for each instance request.
 */
package com.vmware.dr.restapi.config.v1.handlers.authentication;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AuthenticateHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // The closing delimiter sits on the content line, so the name has no trailing newline and no
      // indentation.
      return """
            createSession""";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The list is empty because the handler takes no constructor arguments.
      List<String> args = new ArrayList<>(Arrays.asList(

      ));
      return args;

   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new AuthenticateHandler();

   }

}
