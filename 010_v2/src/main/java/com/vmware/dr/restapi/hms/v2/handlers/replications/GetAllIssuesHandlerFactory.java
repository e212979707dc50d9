/*
 * Registers GetAllIssuesHandler under the endpoint name and supplies its single sourceVcGuid
 * argument.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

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
      // One named argument, which getInstance reads at index 0.
      return new ArrayList<>(Arrays.asList("sourceVcGuid"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The argument is cast to UUID, so it has to arrive already converted to that type.
      return new GetAllIssuesHandler((UUID) args.get(0));
   }
}
