/*
 * Registers the per-plan history handler as getPlanHistoryRecords, built from planId, startDate
 * and endDate.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanHistoryRecordsHandlerFactory extends DrHandlerFactory {
   public final static String NAME = "getPlanHistoryRecords";

   @Override
   public String getName() {
      return NAME;
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(
            "planId",
            "startDate",
            "endDate"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Arguments are read by position in the order getConstructorArgs lists them: plan id, start
      // date, end date. Reordering one list without the other would pass a date as the plan id.
      return new GetPlanHistoryRecordsHandler((String) args.get(0), (String) args.get(1), (String) args.get(2));
   }
}
