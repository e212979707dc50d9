/*
 * Registers the deleteSession endpoint and builds a new DeleteSessionHandler, which needs no
 * constructor arguments.
 */
package com.vmware.dr.restapi.config.v1.handlers.authentication;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteSessionHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // This text block yields exactly deleteSession, with no trailing newline, which is the name
      // used in the handler's annotation.
      return """
            deleteSession""";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The list is empty, so no arguments reach getInstance.
      List<String> args = new ArrayList<>(Arrays.asList(

      ));
      return args;

   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DeleteSessionHandler();

   }

}
