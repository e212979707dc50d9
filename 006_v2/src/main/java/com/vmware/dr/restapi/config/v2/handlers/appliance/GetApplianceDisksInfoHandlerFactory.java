/*
 * Creates GetApplianceDisksInfoHandler instances for the registry under the name
 * "getApplianceDisks".
 */
package com.vmware.dr.restapi.config.v2.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetApplianceDisksInfoHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getApplianceDisks";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The list is empty because the handler's constructor takes no arguments.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(final List<Object> params) {
      // Builds a new handler on each call, ignoring params.
      return new GetApplianceDisksInfoHandler();
   }
}
