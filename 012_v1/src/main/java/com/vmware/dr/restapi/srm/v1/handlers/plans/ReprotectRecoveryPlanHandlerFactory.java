/*
 * Builds a ReprotectRecoveryPlanHandler for the "runReprotect" endpoint, with the plan id as its
 * only constructor argument.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReprotectRecoveryPlanHandlerFactory extends DrHandlerFactory {

   @Override public String getName() {
      return "runReprotect";
   }

   @Override protected List<String> getConstructorArgs() {
      return new ArrayList<String>(Arrays.asList("planId"));
   }

   /**
    * The single argument, at position 0, must be the plan id string.
    */
   @Override protected DrRequestHandler getInstance(final List<Object> ctorArgs) {
      return new ReprotectRecoveryPlanHandler((String)ctorArgs.get(0));
   }
}
