/*
 * Returns history records of all recovery plans within a date range given as text. handle converts
 * the start and end strings into calendars first. It then hands them, with the target server and
 * the topology view, to a new HistoryRecordsProvider that builds the result.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.HistoryRecordsProvider;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Calendar;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
      name = "getAllPlanHistoryRecords",
      module = "srm",
      version = HandlerVersion.V2
)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class GetAllHistoryRecordsHandler implements SrmRequestHandler {
   /**
    * Start and end of the range as received, parsed on every call to handle.
    */
   private final String _strStartDate;
   private final String _strEndDate;

   public GetAllHistoryRecordsHandler(String startDate, String endDate) {
      this._strStartDate = startDate;
      this._strEndDate = endDate;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      Tuple2<Calendar, Calendar> queryTime;
      // Parsing runs before any remote work. An IllegalArgumentException from it is returned as a
      // rejected promise carrying a bad-request error with the INVALID_QUERY_PARAM code and the
      // parse message, instead of being thrown to the caller.
      try {
         queryTime =
               HistoryRecordsProvider.getStartAndEndDate(_strStartDate, _strEndDate);
      } catch (IllegalArgumentException e) {
         return Promises.reject(RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM, e,
               e.getMessage()));
      }

      // A fresh provider is created per request; the first tuple element is the range start and
      // the second its end.
      HistoryRecordsProvider historyRecordsProvider = new HistoryRecordsProvider();
      return historyRecordsProvider.getAllHistoryRecords(queryTime.getFirst(),
            queryTime.getSecond(), (SrmServer) context.extServer(),
            (SrmServersView) context.view());
   }
}
