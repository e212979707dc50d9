/*
 * Registers getReplicationsIssues and builds its handler from a single constructor argument,
 * sourceVcGuid.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class GetAllIssuesHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "getReplicationsIssues";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The one name maps to index 0 in getInstance, which casts the value to UUID; a value of any
      // other type fails there with a ClassCastException.
      return new ArrayList<>(Arrays.asList("sourceVcGuid"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllIssuesHandler((UUID) args.get(0));
   }
}
