/*
 * Creates GetAllPairingsHandler instances under the name getPairings, the same name that the
 * handler's @ApiEndpointHandler annotation carries.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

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
      // The handler takes no constructor arguments, so this list is empty, though still a mutable
      // ArrayList.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllPairingsHandler();
   }
}
