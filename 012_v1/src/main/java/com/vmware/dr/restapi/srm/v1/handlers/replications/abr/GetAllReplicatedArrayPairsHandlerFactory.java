/*
 * Registers the getReplicatedArrayPairs handler under the same name as its endpoint annotation and
 * builds it from one named argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr;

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
      return new ArrayList<String>(Arrays.asList(
            "srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The single argument arrives at index 0, matching getConstructorArgs, and is cast to
      // String.
      return new GetAllReplicatedArrayPairsHandler((String) args.get(0));
   }

}
