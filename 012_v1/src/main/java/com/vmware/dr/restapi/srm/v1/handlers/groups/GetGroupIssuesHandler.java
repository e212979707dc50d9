/*
 * Lists the issues of one protection group. After confirming that the group belongs to the current
 * server, it loads the group's info through RelatedGroupsProvider. IssueProviderFactory then
 * chooses an issues provider from that info and the view, and that provider is asked for the
 * issues. The resulting list is wrapped in DrDataList for the response; a group from another
 * server yields not-found.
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
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.AbstractProtectionGroupIssuesProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.IssueProviderFactory;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.IssueInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.List;

/**
 * A RequestHandler for getting all the issues associated with a Protection
 * Group.
 */
@ApiEndpointHandler(name = "getGroupIssues", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType()
public class GetGroupIssuesHandler implements SrmRequestHandler {

   /**
    * Raw group id from the request, converted inside handle.
    */
   private final String _groupId;

   public GetGroupIssuesHandler(String groupId) {
      _groupId = groupId;
   }

   @Override
   public Promise<DrDataList<IssueInfo>> handle(DrData input, SrmHandlerContext context) {
      // Converted once and reused for validation, the info lookup and the issue query.
      final ManagedObjectReference groupMoRef = VmodlTranslator.stringToMoref(_groupId);
      final SrmServersView view = (SrmServersView) context.view();

      return ValidationUtils.isObjectPartOfServer(groupMoRef, context.extServer().guid(), view).thenCompose(validationResult -> {
               if (!validationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               } else {
                  // The list-based lookup is called with a one-element list, so the result is
                  // expected to hold this group's info at index 0.
                  Promise<List<ProtectionGroupInfo>> groupInfosPromise =
                        new RelatedGroupsProvider().getProtectionGroups(Collections.singletonList(groupMoRef), (SrmPairSetup) context.pairSetup(), view);
                  return groupInfosPromise.thenCompose(protectionGroupInfos -> {
                     // Both the provider choice and the issue query use the same first entry; if
                     // the lookup returned an empty list, get(0) would throw
                     // IndexOutOfBoundsException.
                     AbstractProtectionGroupIssuesProvider issueProvider = IssueProviderFactory.
                           getIssueProvider(protectionGroupInfos.get(0), view);
                     return issueProvider.getIssues(protectionGroupInfos.get(0), groupMoRef);
                  });

               }
            }).thenApply(DrDataList::new);

   }
}
