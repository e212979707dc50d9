/*
 * Builds DiscoverReplicatedArrayPairsHandler instances for the endpoint name
 * discoverReplicatedArrayPairs, the same name the handler's annotation declares.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DiscoverReplicatedArrayPairsHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "discoverReplicatedArrayPairs";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Position matters: getInstance casts index 0 as srmId and index 1 as arrayManagerId, so
      // reordering these names swaps the handler's ids.
      return new ArrayList<>(Arrays.asList("srmId", "arrayManagerId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new DiscoverReplicatedArrayPairsHandler(
              (String) args.get(0), (String) args.get(1));
   }
}
