/*
 * Registers CreateReplicatedArrayPairHandler under the name "createReplicatedArrayPair" and
 * declares one "srmId" constructor argument, which getInstance casts to String and hands to the
 * new handler.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreateReplicatedArrayPairHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "createReplicatedArrayPair";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("srmId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Index 0 matches the first and only name listed in getConstructorArgs.
      return new CreateReplicatedArrayPairHandler((String) args.get(0));
   }
}
