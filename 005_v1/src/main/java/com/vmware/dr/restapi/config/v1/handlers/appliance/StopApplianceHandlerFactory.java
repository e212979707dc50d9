/*
 * Creates StopApplianceHandler under the name shutdownAppliance, which is the endpoint name in the
 * handler's annotation rather than a form of the class name.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StopApplianceHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "shutdownAppliance";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Empty because the handler has no constructor parameters.
      return new ArrayList<>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new StopApplianceHandler();
   }
}
