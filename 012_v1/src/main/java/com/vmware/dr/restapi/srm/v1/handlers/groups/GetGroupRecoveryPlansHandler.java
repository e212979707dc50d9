/*
 * Lists the recovery plans related to one protection group. The group id becomes a managed object
 * reference that is first checked against the current server, and a group from another server
 * yields not-found. Otherwise a GroupRelatedPlansProvider for the view is wrapped in a
 * GenericRelatedPlansProvider together with the pair setup. The related plans it returns for the
 * reference are wrapped in DrDataList.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.related.GenericRelatedPlansProvider;
import com.vmware.dr.restapi.srm.v1.handlers.plans.related.GroupRelatedPlansProvider;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * A RequestHandler for getting the recovery plans related to a certain Protection Group.
 */
@ApiEndpointHandler(name = "getGroupRelatedRecoveryPlans", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType()
public class GetGroupRecoveryPlansHandler implements SrmRequestHandler {

   /**
    * Raw group id from the request, converted inside handle.
    */
   private final String _groupId;

   public GetGroupRecoveryPlansHandler(String groupId) {
      _groupId = groupId;
   }

   @Override
   public Promise<DrDataList<RecoveryPlanInfo>> handle(DrData input, SrmHandlerContext context) {
      final ManagedObjectReference groupMoRef = VmodlTranslator.stringToMoref(_groupId);
      final SrmServersView view = (SrmServersView) context.view();

      return ValidationUtils.isObjectPartOfServer(groupMoRef, context.extServer().guid(), view).thenCompose(
            validationResult -> {
               if (!validationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               } else {
                  // The group-specific provider is built per request and handed to the generic
                  // one, which is typed by ManagedObjectReference because the lookup key here is
                  // the group's reference.
                  final GroupRelatedPlansProvider groupProvider = new GroupRelatedPlansProvider(view);
                  final GenericRelatedPlansProvider<ManagedObjectReference> provider =
                        new GenericRelatedPlansProvider<>(view, (SrmPairSetup) context.pairSetup(), groupProvider);
                  // The same validated reference serves both the ownership check and the plan
                  // query.
                  return provider.getRelatedObjects(groupMoRef);
               }
            }).thenApply(DrDataList::new);
   }
}
