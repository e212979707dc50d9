/*
 * Registers GetAllPairingsHandler under the name getPairings, the same name as in the handler's
 * annotation. The handler takes no constructor arguments, so the argument list is empty and
 * getInstance ignores its input.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllPairingsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getPairings";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllPairingsHandler();
   }
}
