/*
 * Registers the plan listing handler as getAllRecoveryPlans with no constructor arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllPlansHandlerFactory extends DrHandlerFactory {
   public final static String NAME = "getAllRecoveryPlans";

   @Override
   public String getName() {
      return NAME;
   }

   @Override
   protected List<String> getConstructorArgs() {
      // An empty but mutable list, because the handler needs no path or query values.
      return new ArrayList<String>(Arrays.asList());
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // args is ignored since the list of expected names is empty.
      return new GetAllPlansHandler();
   }
}
