/*
 * Registers the addCaCertificates endpoint and builds a new AddCaCertificatesHandler, which takes
 * no constructor arguments.
 */
package com.vmware.dr.restapi.config.v1.handlers.certificates;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AddCaCertificatesHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      // The text block gives exactly addCaCertificates, with no trailing newline, the same name as
      // in the handler annotation.
      return """
            addCaCertificates""";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The list is empty because no constructor arguments are needed.
      List<String> args = new ArrayList<>(Arrays.asList(

      ));
      return args;

   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new AddCaCertificatesHandler();

   }

}
