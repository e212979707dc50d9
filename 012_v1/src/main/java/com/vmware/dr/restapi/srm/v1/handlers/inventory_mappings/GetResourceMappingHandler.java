/*
 * Serves the getResourceMapping endpoint, which fetches one resource mapping of an SRM server by
 * its mapping identifier. The server identifier is checked against the current pairing first. Only
 * then is the lookup passed to ResourceMappingProvider together with the request's server view.
 * The provider's promise is returned as is, so its result and its failures reach the caller
 * directly.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.ResourceMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.ResourceMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * This endpoint is used to obtain a resource mapping object by its identifier.
 *
 * May return ResourceNotFoundException if no SRM
 * matching the identifier was found.
 */
@ApiEndpointHandler(
        name = "getResourceMapping",
        version = HandlerVersion.DEFAULT,
        module = "srm")
@DrInputType
public class GetResourceMappingHandler implements SrmRequestHandler {
   /**
    * SRM server identifier, bound from the factory's srmId argument.
    */
   private final String _srmGuid;
   /**
    * Mapping identifier to look up, bound from the factory's mappingId argument. It is not checked
    * here and goes straight to the provider.
    */
   private final String _lookupMappingId;

   public GetResourceMappingHandler(String srmId,
                                    String mappingId) {
      _srmGuid = srmId;
      _lookupMappingId = mappingId;
   }

   @Override
   public Promise<ResourceMapping> handle(
            DrData request,
            SrmHandlerContext handlerContext) {

      // A server outside the pairing gets a rejected promise with a not-found error before any
      // lookup, so the mapping identifier is never looked at in that case.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid,
              handlerContext.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      ResourceMappingProvider provider = new ResourceMappingProvider();
      // Arguments go in the order server id, view, mapping id. The view must be an SrmServersView,
      // or the cast throws at once instead of rejecting the promise.
      return provider.getResourceMapping(_srmGuid,
              (SrmServersView)handlerContext.view(),
                _lookupMappingId);
   }
}
