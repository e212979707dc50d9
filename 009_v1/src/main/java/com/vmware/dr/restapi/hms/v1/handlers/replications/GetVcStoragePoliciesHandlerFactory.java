/*
 * Builds GetVcStoragePoliciesHandler instances for the endpoint name that matches the handler's
 * annotation, from one named constructor argument.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class GetVcStoragePoliciesHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getVcStoragePolicies";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList("vcenterId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // The argument index matches the position of "vcenterId" in getConstructorArgs, and the
      // value must already be a UUID.
      return new GetVcStoragePoliciesHandler((UUID)args.get(0));
   }
}
