/*
 * Builds GetAllHistoryRecordsHandler instances for the getAllPlanHistoryRecords endpoint, the same
 * name the handler declares in its annotation.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllHistoryRecordsHandlerFactory extends DrHandlerFactory {
   @Override
   public String getName() {
      return "getAllPlanHistoryRecords";
   }

   @Override
   protected List<String> getConstructorArgs() {
      // Order matters: getInstance passes index 0 as the start date and index 1 as the end date.
      return new ArrayList<>(Arrays.asList("startDate", "endDate"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      return new GetAllHistoryRecordsHandler((String) args.get(0), (String) args.get(1));
   }
}
