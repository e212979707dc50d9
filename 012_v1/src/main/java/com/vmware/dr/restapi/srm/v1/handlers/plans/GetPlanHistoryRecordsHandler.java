/*
 * Returns the history records of one recovery plan within a date range. handle parses the plan id
 * into a reference and checks that the plan belongs to the context server. It then parses the
 * start and end strings and passes the plan, dates, context server and view to a new
 * HistoryRecordsProvider. Success is reported with status 202 Accepted, as the annotation
 * declares.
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
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Calendar;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = GetPlanHistoryRecordsHandlerFactory.NAME, version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class GetPlanHistoryRecordsHandler implements SrmRequestHandler {
   private final String _planId;
   /**
    * Raw date strings, parsed inside the validation callback, so a bad date is reported only for a
    * plan that passes the ownership check.
    */
   private final String _strStartDate;
   private final String _strEndDate;

   public GetPlanHistoryRecordsHandler(String planId, String startDate, String endDate) {
      _planId = planId;
      _strStartDate = startDate;
      _strEndDate = endDate;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = (SrmServersView) context.view();
      return ValidationUtils
            .isObjectPartOfServer(planRef, ((SrmServer) context.extServer()).guid(), view)
            .thenCompose(validationResult -> {
               // A plan outside the context server ends here with resource not found, and neither
               // the dates nor the provider are touched.
               if (!validationResult) {
                  return Promises
                        .reject(RestExceptionsFactory.getResourceNotFoundException());
               }

               Tuple2<Calendar, Calendar> dates;
               try {
                  // Date parsing happens inside the callback, so its IllegalArgumentException is
                  // caught here and returned as a rejected bad-request promise with the invalid
                  // query parameter code and the parser's message.
                  dates = HistoryRecordsProvider
                        .getStartAndEndDate(_strStartDate, _strEndDate);
               } catch (IllegalArgumentException ex) {
                  return Promises.reject(
                        RestExceptionsFactory
                              .getBadRequestException(RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM,
                                    ex, ex.getMessage()));
               }
               HistoryRecordsProvider historyRecordsProvider = new HistoryRecordsProvider();
               return historyRecordsProvider
                     .getPlanHistoryRecords(planRef, dates.getFirst(), dates.getSecond(),
                           (SrmServer) context.extServer(), view);
            });
   }
}
