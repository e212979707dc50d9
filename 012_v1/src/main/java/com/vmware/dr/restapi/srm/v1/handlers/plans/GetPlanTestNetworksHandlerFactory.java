/*
 * Builds GetPlanTestNetworksHandler for the getPlanRelatedTestNetworks endpoint. The name list and
 * getInstance share positions, so the value at index 0 is the plan id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanTestNetworksHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getPlanRelatedTestNetworks";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetPlanTestNetworksHandler((String) args.get(0));
   }
}
