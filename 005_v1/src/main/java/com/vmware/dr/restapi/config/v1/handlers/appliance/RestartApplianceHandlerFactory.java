/*
 * Builds RestartApplianceHandler under the name restartAppliance, the same string the handler's
 * endpoint annotation uses, so the two must change together.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RestartApplianceHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "restartAppliance";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // No constructor arguments are needed, and getInstance ignores args.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new RestartApplianceHandler();
   }
}
