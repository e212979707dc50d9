/*
 * Registers DeleteReplicatedArrayPairHandler under the name "deleteReplicatedArrayPair" with the
 * constructor arguments "srmId" and "arrayPairId". getInstance reads them by position and casts
 * each to String before building the handler.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteReplicatedArrayPairHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "deleteReplicatedArrayPair";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId",
                                           "arrayPairId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Index 0 is srmId and index 1 is arrayPairId, matching the order declared in
      // getConstructorArgs.
      return new DeleteReplicatedArrayPairHandler((String) args.get(0), (String) args.get(1));
   }
}
