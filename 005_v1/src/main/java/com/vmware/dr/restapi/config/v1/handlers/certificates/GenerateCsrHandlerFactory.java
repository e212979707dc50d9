/*
 * Registers the generateCsr endpoint and builds a new GenerateCsrHandler, which needs no
 * constructor arguments.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GenerateCsrHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // The text block evaluates exactly to generateCsr, with no trailing newline, as in the
      // handler annotation.
      return """
            generateCsr""";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The handler takes no arguments, so the list is empty.
      List<String> args = new ArrayList<>(Arrays.asList(

      ));
      return args;

   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GenerateCsrHandler();

   }

}
