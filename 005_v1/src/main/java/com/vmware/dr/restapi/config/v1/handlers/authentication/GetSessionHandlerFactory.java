/*
 * Registers the getSession endpoint and builds a new GetSessionHandler, which needs no constructor
 * arguments.
 */
package com.vmware.dr.restapi.config.v1.handlers.authentication;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetSessionHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // The text block evaluates to getSession with no surrounding whitespace or newline.
      return """
            getSession""";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The handler has no constructor parameters, so the list is empty.
      List<String> args = new ArrayList<>(Arrays.asList(

      ));
      return args;

   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetSessionHandler();

   }

}
