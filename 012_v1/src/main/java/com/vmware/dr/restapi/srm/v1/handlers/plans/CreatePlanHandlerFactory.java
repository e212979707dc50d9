/*
 * Registers CreatePlanHandler under the name createPlan, matching its @ApiEndpointHandler name,
 * and builds a new handler on each getInstance call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final public class CreatePlanHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "createPlan";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The handler takes no constructor arguments, so this list is empty.
      return new ArrayList<>(Arrays.asList(new String[0]));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new CreatePlanHandler();
   }
}
