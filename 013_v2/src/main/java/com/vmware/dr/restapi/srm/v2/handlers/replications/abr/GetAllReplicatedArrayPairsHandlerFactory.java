/*
 * Builds GetAllReplicatedArrayPairsHandler instances for the getReplicatedArrayPairs endpoint
 * named in the handler's annotation.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllReplicatedArrayPairsHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getReplicatedArrayPairs";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Only srmId is declared, and getInstance reads it from index 0, so adding a name here needs
      // a matching change there.
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllReplicatedArrayPairsHandler((String) args.get(0));
   }
}
