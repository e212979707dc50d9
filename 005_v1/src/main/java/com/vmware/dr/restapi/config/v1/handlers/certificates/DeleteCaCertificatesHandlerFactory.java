/*
 * Registers the deleteCaCertificates endpoint and builds a new DeleteCaCertificatesHandler, which
 * takes no constructor arguments.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteCaCertificatesHandlerFactory
      extends DrHandlerFactory {

   @Override
   public String getName() {
      // The text block evaluates to deleteCaCertificates, with no indentation and no newline,
      // matching the annotation name.
      return """
            deleteCaCertificates""";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The list is empty because the handler has no constructor parameters.
      List<String> args = new ArrayList<>(Arrays.asList(

      ));
      return args;

   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DeleteCaCertificatesHandler();

   }

}
