/*
 * Returns one array manager of an SRM server, looked up by its id. After confirming that the
 * manager is reachable through the named server, the handler asks an ArrayManagersProvider for the
 * details of just that one reference. It then picks the entry whose id equals the requested
 * string. If no entry matches, the promise fails with a resource-not-found error.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.ArrayManagersProvider;
import com.vmware.dr.restapi.srm.v2.models.ArrayManager;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;

@ApiEndpointHandler(name = "getArrayManager", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetArrayManagerHandler implements SrmRequestHandler {
   private final String _srmId;
   private final String _arrayManagerId;

   public GetArrayManagerHandler(String srmId, String arrayManagerId) {
      _srmId = srmId;
      _arrayManagerId = arrayManagerId;
   }

   @Override
   public Promise<ArrayManager> handle(DrData input, SrmHandlerContext context) {
      // The id is parsed once, and the reference drives both the access check and the
      // single-element list given to the provider.
      ManagedObjectReference arrayManagerRef = VmodlTranslator.stringToMoref(_arrayManagerId);

      return ValidationUtils.verifyAccessibleExtServerAndObjects(
              _srmId, false, context.pairSetup(), context.view(), false,
              arrayManagerRef)
              .thenCompose(in -> {
                 ArrayManagersProvider arrayManagersProvider = new ArrayManagersProvider(context.view());
                 // The provider returns a list even for one reference, so the filter handles an
                 // empty or mismatched result: an empty list, or one whose ids all differ from
                 // _arrayManagerId, ends in orElseThrow.
                 return arrayManagersProvider.getArrayManagers(List.of(arrayManagerRef))
                         .thenApply(arrayManagers -> arrayManagers.stream()
                                 .filter(arrayManager -> arrayManager.getId().equals(_arrayManagerId))
                                 .findFirst()
                                 .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
              });
   }
}
