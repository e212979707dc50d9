/*
 * Returns history records of one recovery plan within a date range. handle first confirms the plan
 * reference belongs to the target server, then parses the start and end text into calendars. Only
 * then does it ask a new HistoryRecordsProvider for that plan's records, using the same view.
 * Failures of either check come back as rejected promises rather than thrown exceptions.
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
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Calendar;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
      name = "getPlanHistoryRecords",
      module = "srm",
      version = HandlerVersion.V2
)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class GetPlanHistoryRecordsHandler implements SrmRequestHandler {
   /**
    * Plan identifier and range bounds as received, all kept as text until handle runs.
    */
   private final String _planId;
   private final String _strStartDate;
   private final String _strEndDate;

   public GetPlanHistoryRecordsHandler(String planId, String startDate, String endDate) {
      this._planId = planId;
      this._strStartDate = startDate;
      this._strEndDate = endDate;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = (SrmServersView) context.view();

      // Because the ownership check comes first, a request naming an unknown plan and also
      // carrying an unparsable date gets a not-found error, not a bad-request one.
      return ValidationUtils.isObjectPartOfServer(planRef,
            ((SrmServer) context.extServer()).guid(), view).thenCompose(validationResult -> {
         if (!validationResult) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
         }
         Tuple2<Calendar, Calendar> queryTime;
         // Parsing happens inside the callback, so its IllegalArgumentException must be caught
         // here and turned into a rejected promise with the INVALID_QUERY_PARAM bad-request error.
         try {
            queryTime =
                  HistoryRecordsProvider.getStartAndEndDate(_strStartDate, _strEndDate);
         } catch (IllegalArgumentException e) {
            return Promises.reject(RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM, e,
                  e.getMessage()));
         }

         HistoryRecordsProvider historyRecordsProvider = new HistoryRecordsProvider();
         // Unlike the delete flow, the server passed on is the request's target server, not one
         // looked up from the plan reference's guid.
         return historyRecordsProvider.getPlanHistoryRecords(planRef, queryTime.getFirst(),
               queryTime.getSecond(), (SrmServer) context.extServer(), view);
      });
   }

}
