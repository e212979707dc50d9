/*
 * Registers createCallout and builds CreateCalloutHandler from the named path arguments. The order
 * of getConstructorArgs must match the indexes read in getInstance.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.recovery_steps;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CreateCalloutHandlerFactory extends DrHandlerFactory {

   @Override
   public String getName() {
      return "createCallout";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // A new mutable list is returned on each call.
      return new ArrayList<>(Arrays.asList("viewMode", "planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new CreateCalloutHandler(
            (String) args.get(0), // name: "viewMode",
            (String) args.get(1) // name: "planId",
      );
   }
}
