/*
 * Returns one history report of a recovery plan, chosen by report id. The plan must first belong
 * to the context server. After that check, the report id string is parsed as a number, and the
 * plan reference, id, context server and view are passed to a new HistoryRecordsProvider for the
 * lookup. Either failure ends the chain with a rejected promise instead of a thrown exception.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.providers.HistoryRecordsProvider;
import com.vmware.dr.restapi.srm.v1.models.HistoryReport;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = GetPlanHistoryRecordsDetailsHandlerFactory.NAME, version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetPlanHistoryRecordsDetailsHandler implements SrmRequestHandler {
   private final String _planId;
   /**
    * Kept as text and parsed only after the plan check, so an unknown plan is reported before a
    * malformed report id.
    */
   private final String _strReportId;

   public GetPlanHistoryRecordsDetailsHandler(String planId, String reportId) {
      _planId = planId;
      _strReportId = reportId;
   }

   @Override
   public Promise<HistoryReport> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = (SrmServersView) context.view();
      return ValidationUtils
            .isObjectPartOfServer(planRef, ((SrmServer) context.extServer()).guid(), view)
            .thenCompose(validationResult -> {
               if (!validationResult) {
                  return Promises
                        .reject(RestExceptionsFactory.getResourceNotFoundException());
               }

               Long reportId;
               try {
                  // Long.valueOf accepts only an optional sign followed by decimal digits. For
                  // example, "42" yields 42, while "4.2", "abc" or a value beyond Long.MAX_VALUE
                  // throws NumberFormatException, which becomes a localized bad request naming the
                  // rejected text.
                  reportId = Long.valueOf(_strReportId);
               } catch (NumberFormatException ex) {
                  return Promises.reject(RestExceptionsFactory.getBadRequestException(
                        RestExceptionsFactory.ERROR_CODE.INVALID_QUERY_PARAM, ex,
                        SrmL10N.localize("historyRecords.notValid.reportIdNumber", _strReportId)));
               }
               HistoryRecordsProvider historyRecordsProvider = new HistoryRecordsProvider();
               return historyRecordsProvider
                     .getPlanHistoryRecordById(planRef, reportId, (SrmServer) context.extServer(), view);
            });
   }
}
