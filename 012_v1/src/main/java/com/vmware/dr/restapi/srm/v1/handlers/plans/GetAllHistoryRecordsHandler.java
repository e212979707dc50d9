/*
 * Returns plan history records across plans for a date range, using the server and view from the
 * request context. The raw start and end strings are parsed once by
 * HistoryRecordsProvider.getStartAndEndDate. The resulting pair is then handed, with the context
 * server and view, to a fresh provider that does the lookup.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.providers.HistoryRecordsProvider;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Calendar;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = GetAllHistoryRecordsHandlerFactory.NAME, version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class GetAllHistoryRecordsHandler implements SrmRequestHandler {
   /**
    * Raw query values are kept as strings so that parsing, and any failure of it, happens inside
    * handle.
    */
   private final String _strStartDate;
   private final String _strEndDate;

   public GetAllHistoryRecordsHandler(String startDate, String endDate) {
      _strStartDate = startDate;
      _strEndDate = endDate;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      Tuple2<Calendar, Calendar> dates;
      try {
         // Parsing runs before any remote work. An IllegalArgumentException from it is turned into
         // a bad-request rejection with the invalid query parameter code, carrying the exception's
         // own message so the caller sees why the dates were refused.
         dates = HistoryRecordsProvider.getStartAndEndDate(_strStartDate, _strEndDate);
      } catch (IllegalArgumentException ex) {
         return Promises.reject(
               RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM,
                     ex, ex.getMessage()));
      }

      HistoryRecordsProvider historyRecordsProvider = new HistoryRecordsProvider();
      return historyRecordsProvider.getAllHistoryRecords(dates.getFirst(), dates.getSecond(),
            (SrmServer) context.extServer(), (SrmServersView) context.view());
   }
}
