/*
 * Serves one recovery plan as a RecoveryPlanInfo. The plan id given at construction becomes a
 * managed object reference and is checked against the server named by the request context. Only
 * when that check passes is the plan loaded through RelatedPlansProvider. Because everything is
 * one promise chain, the check always finishes before any plan lookup starts.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.related.RelatedPlansProvider;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;

/**
 * Gets a specific Recovery Plan
 * If the plan is not part of the server - fails with a resource not found error
 */

@ApiEndpointHandler(
   name = "getRecoveryPlan",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetPlanInfoHandler implements SrmRequestHandler {

   /**
    * Raw plan id from the request, supplied by GetPlanInfoHandlerFactory; it is parsed again on
    * every handle call.
    */
   private final String _planId;

   public GetPlanInfoHandler(String planId) {
      _planId = planId;
   }

   @Override
   public Promise<RecoveryPlanInfo> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = context.view();
      return ValidationUtils
         .isObjectPartOfServer(planMoRef, context.extServer().guid(), view)
         .thenCompose(validationResult -> {
            // Rejecting here rather than throwing keeps the error inside the chain, so the
            // provider is never built and the final thenApply never runs for a plan outside this
            // server.
            if (!validationResult) {
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }
            RelatedPlansProvider provider = new RelatedPlansProvider();
            // The provider works on lists, so the single plan is wrapped in a one-element list.
            // The last stage then returns the first element of the returned collection as the
            // response.
            return provider.getRecoveryPlans(
               Collections.singletonList(planMoRef),
               context.pairSetup(),
               context.view());
         })
         .thenApply(planInfos -> planInfos.iterator().next());
   }
}
