/*
 * Registers the retrieveUnassignedDatastoreGroups handler and builds it from three named arguments
 * in a fixed order.
 */
package com.vmware.dr.restapi.srm.v1.handlers.replications.abr;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetUnassignedDatastoreGroupsHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "retrieveUnassignedDatastoreGroups";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList(
            "srmId",
            "arrayPairId",
            "includeVmsInfo"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Indices match getConstructorArgs order. The third value is cast to Boolean and unboxed
      // into the boolean parameter, so it must arrive as a non-null Boolean, or the cast or the
      // unboxing throws.
      return new GetUnassignedDatastoreGroupsHandler(
          (String) args.get(0), (String) args.get(1), (Boolean) args.get(2));
   }
}
