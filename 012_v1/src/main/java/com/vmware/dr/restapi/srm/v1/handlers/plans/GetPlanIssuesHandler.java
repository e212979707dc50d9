/*
 * Returns the issues of one recovery plan as a DrDataList of IssueInfo. The plan id is turned into
 * a managed object reference and checked for membership in the request's server. Only on success
 * does RecoveryPlanIssuesProvider run, and the last stage wraps the issues it returns in a
 * DrDataList.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.providers.RecoveryPlanIssuesProvider;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;

/**
 * Gets Recovery Plan Issues
 * If the plan is not part of the server - fails with a resource not found error
 */

@ApiEndpointHandler(
   name = "getRecoveryPlanIssues",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetPlanIssuesHandler implements SrmRequestHandler {

   /**
    * Plan id string as passed by GetPlanIssuesHandlerFactory; it is parsed again on each call.
    */
   private final String _planId;

   public GetPlanIssuesHandler(String planId) {
      _planId = planId;
   }

   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = context.view();

      return ValidationUtils
         .isObjectPartOfServer(planMoRef, context.extServer().guid(), view)
         .thenCompose(validationResult -> {
            if (!validationResult) {
               // A false membership result rejects the promise with resource-not-found, so no
               // provider is created and the DrDataList stage never receives a value.
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }
            RecoveryPlanIssuesProvider provider = new RecoveryPlanIssuesProvider();
            // The plan is wrapped in a one-element list because the provider takes a list of
            // plans. Whatever issues it returns for that plan become the response contents
            // unchanged.
            return provider.getRecoveryPlanIssues(
               Collections.singletonList(planMoRef),
               context.pairSetup(),
               context.view());
         })
         .thenApply(DrDataList::new);
   }
}
