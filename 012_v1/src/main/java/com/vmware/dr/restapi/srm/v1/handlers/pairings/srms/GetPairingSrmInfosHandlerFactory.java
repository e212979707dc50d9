/*
 * Registers GetPairingSrmInfosHandler under getSrms and builds it with no constructor arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings.srms;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPairingSrmInfosHandlerFactory
   extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getSrms";
   }

   @Override
   protected java.util.List<String> getConstructorArgs() {
      // No arguments are declared, so getInstance ignores ctorParams.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> ctorParams) {
      return new GetPairingSrmInfosHandler(
         
      );
   }
}
