/*
 * Registers the single history report handler as getPlanHistoryRecord, built from planId and
 * reportId.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanHistoryRecordsDetailsHandlerFactory extends DrHandlerFactory {
   public final static String NAME = "getPlanHistoryRecord";

   @Override
   public String getName() {
      return NAME;
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(
            "planId",
            "reportId"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Position 0 is the plan id and position 1 the report id, following getConstructorArgs. Both
      // stay strings and are parsed inside the handler.
      return new GetPlanHistoryRecordsDetailsHandler((String) args.get(0), (String) args.get(1));
   }
}
