/*
 * Returns the information of a single protection group. The handler converts the id to a managed
 * object reference and confirms through ValidationUtils that the group belongs to the current
 * server. Only then does it ask RelatedGroupsProvider for the group's info, using the pair setup
 * and view from the context; a group that is not part of this server is reported as not found.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.groups.related.RelatedGroupsProvider;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * A RequestHandler for getting info on a certain Protection Group.
 */
@ApiEndpointHandler(name = "getGroup", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType()
public class GetGroupInfoHandler implements SrmRequestHandler {

   /**
    * Raw group id from the request; conversion to a reference happens inside handle.
    */
   private final String _groupId;

   public GetGroupInfoHandler(String groupId) {
      _groupId = groupId;
   }

   @Override
   public Promise<ProtectionGroupInfo> handle(DrData input, SrmHandlerContext context) {
      final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_groupId);
      final SrmServersView view = (SrmServersView) context.view();

      return ValidationUtils.isObjectPartOfServer(groupRef, context.extServer().guid(), view).thenCompose(validationResult -> {
               // Returning a rejected promise here, rather than throwing, keeps the not-found
               // error inside the promise chain, and the provider is then never created.
               if (!validationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               } else {
                  final RelatedGroupsProvider provider = new RelatedGroupsProvider();
                  return provider.getSingleProtectionGroup(groupRef, (SrmPairSetup) context.pairSetup(), view);
               }
            });
   }
}
