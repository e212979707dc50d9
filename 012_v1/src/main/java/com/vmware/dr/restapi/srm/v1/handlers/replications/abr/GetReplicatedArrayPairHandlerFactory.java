/*
 * Registers the getReplicatedArrayPair handler and builds it from two named arguments: the server
 * id, then the array pair id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetReplicatedArrayPairHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getReplicatedArrayPair";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList(
            "srmId", "arrayPairId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Indices follow getConstructorArgs: 0 is srmId and 1 is arrayPairId. Reordering that list
      // without changing these indices would swap the two ids.
      return new GetReplicatedArrayPairHandler((String) args.get(0), (String) args.get(1));
   }

}
