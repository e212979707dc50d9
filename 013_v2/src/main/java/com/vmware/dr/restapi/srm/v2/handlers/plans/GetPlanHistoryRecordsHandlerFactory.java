/*
 * Builds GetPlanHistoryRecordsHandler instances for the getPlanHistoryRecords endpoint with three
 * text arguments.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetPlanHistoryRecordsHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getPlanHistoryRecords";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // getInstance reads these by position, with planId at 0, startDate at 1 and endDate at 2, so
      // reordering this list without changing getInstance would mix up the arguments.
      return new ArrayList<>(Arrays.asList("planId", "startDate", "endDate"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetPlanHistoryRecordsHandler((String) args.get(0), (String) args.get(1),
            (String) args.get(2));
   }
}
