/*
 * Lists the protection groups related to one recovery plan. The plan reference first passes the
 * same server-membership check as the other plan handlers. A PlanRelatedGroupsProvider bound to
 * the server view is then given to GenericRelatedGroupsProvider together with the pair setup, and
 * that generic provider resolves the groups for the plan. The last stage wraps the result in a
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
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.GenericRelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.related.PlanRelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Gets all Protection Groups related to a recovery plan
 */

@ApiEndpointHandler(
   name = "getPlanRelatedProtectionGroups",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
public class GetPlanProtectionGroupsHandler implements SrmRequestHandler {

   /**
    * Plan id from the request, set by GetPlanProtectionGroupsHandlerFactory.
    */
   private final String _planId;

   public GetPlanProtectionGroupsHandler(String planId) {
      _planId = planId;
   }

   @Override
   public Promise<DrDataList<ProtectionGroupInfo>> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = context.view();

      return ValidationUtils
         .isObjectPartOfServer(planMoRef, context.extServer().guid(), view)
         .thenCompose(validationResult -> {
            if (!validationResult) {
               // A plan outside this server short-circuits the chain with resource-not-found
               // before either provider is built.
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }
            // Both providers get the same view object that was used for the membership check, so
            // the check and the group lookup read the same server view.
            PlanRelatedGroupsProvider groupProvider = new PlanRelatedGroupsProvider(view);
            GenericRelatedGroupsProvider<ManagedObjectReference> provider = new GenericRelatedGroupsProvider<>(
               view, context.pairSetup(), groupProvider);
            // Unlike the list-based providers in the other plan handlers, this one takes the
            // single plan reference directly.
            return provider.getRelatedObjects(planMoRef);
         })
         .thenApply(DrDataList::new);
   }
}
