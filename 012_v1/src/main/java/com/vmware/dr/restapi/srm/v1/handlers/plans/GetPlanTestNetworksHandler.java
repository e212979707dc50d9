/*
 * Lists the test network mappings of one recovery plan. The plan reference is validated against
 * the request's server. On success a RecoveryPlanTestNetworksProvider is created for that plan and
 * view, its mappings are fetched, and the final stage wraps them in a DrDataList.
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
import com.vmware.dr.restapi.srm.v1.handlers.plans.providers.RecoveryPlanTestNetworksProvider;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Gets all test networks mapped to a recovery plan
 */

@ApiEndpointHandler(
   name = "getPlanRelatedTestNetworks",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetPlanTestNetworksHandler implements SrmRequestHandler {

   /**
    * Plan id from the request, set by GetPlanTestNetworksHandlerFactory and parsed on each call.
    */
   private final String _planId;

   public GetPlanTestNetworksHandler(String planId) {
      _planId = planId;
   }

   @Override
   public Promise<DrDataList<TestNetworkMapping>> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = context.view();

      return ValidationUtils
         .isObjectPartOfServer(planMoRef, context.extServer().guid(), view)
         .thenCompose(validationResult -> {
            if (!validationResult) {
               // Rejects with resource-not-found when the plan is not on this server, so no
               // mappings are ever read for it.
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }
            // The provider is bound to one plan and view at construction, which is why a new
            // instance is made per request and getTestNetworkMappings takes no arguments.
            RecoveryPlanTestNetworksProvider provider = new RecoveryPlanTestNetworksProvider(planMoRef, view);
            return provider.getTestNetworkMappings();
         })
         .thenApply(DrDataList::new);
   }
}
