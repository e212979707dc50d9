/*
 * Registers deleteStep and builds DeleteStepHandler from three named path arguments, viewMode,
 * planId and recoveryStepId.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeleteStepHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "deleteStep";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // The order of these names sets the indexes that getInstance reads.
      return new ArrayList<>(Arrays.asList("viewMode", "planId", "recoveryStepId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Each argument is cast to String, so a non-String value fails here with a
      // ClassCastException.
      return new DeleteStepHandler(
            (String) args.get(0), // name: "viewMode"
            (String) args.get(1), // name: "planId",
            (String) args.get(2) // name: "recoveryStepId"
      );
   }
}
