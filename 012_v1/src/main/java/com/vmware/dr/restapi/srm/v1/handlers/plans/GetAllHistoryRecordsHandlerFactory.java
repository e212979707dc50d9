/*
 * Registers the all-plans history handler as getAllPlanHistoryRecords, taking startDate and
 * endDate arguments.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GetAllHistoryRecordsHandlerFactory extends DrHandlerFactory {
   public final static String NAME = "getAllPlanHistoryRecords";

   @Override
   public String getName() {
      return NAME;
   }

   @Override
   protected List<String> getConstructorArgs() {
      return new ArrayList<>(Arrays.asList(
            "startDate",
            "endDate"));
   }

   @Override
   protected DrRequestHandler getInstance(List<Object> args) {
      // Arguments are taken by position in the order getConstructorArgs lists them: index 0 is the
      // start date and index 1 the end date. Reordering one list without the other would swap the
      // range.
      return new GetAllHistoryRecordsHandler((String) args.get(0), (String) args.get(1));
   }
}
