/*
 * Builds GetPlanProtectionGroupsHandler for the getPlanRelatedProtectionGroups endpoint.
 * getInstance reads its argument by position from the names listed in getConstructorArgs, so index
 * 0 is the plan id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanProtectionGroupsHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getPlanRelatedProtectionGroups";
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList("planId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetPlanProtectionGroupsHandler((String) args.get(0));
   }
}
