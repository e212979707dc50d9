/*
 * Serves the getStoragePolicyMapping endpoint, which fetches one storage policy mapping of an SRM
 * server by its mapping identifier. The server identifier is checked against the current pairing
 * first. After that the lookup goes to StoragePolicyMappingProvider with the request's server
 * view, and the provider's promise is returned as is, so its value and its errors reach the caller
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.StoragePolicyMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.StoragePolicyMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * This endpoint is used to obtain a storage policy mapping object by its identifier.
 *
 * May return ResourceNotFoundException if no SRM
 * matching the identifier was found.
 */
@ApiEndpointHandler(
        name = "getStoragePolicyMapping",
        version = HandlerVersion.DEFAULT,
        module = "srm")
@DrInputType
public class GetStoragePolicyMappingHandler implements SrmRequestHandler {
   /**
    * SRM server identifier, bound from the factory's srmId argument.
    */
   private final String _srmGuid;
   /**
    * Mapping identifier to find, bound from the factory's mappingId argument. It is passed to the
    * provider without any check here.
    */
   private final String _lookupMappingId;

   public GetStoragePolicyMappingHandler(String srmId,
                                         String mappingId) {
      _srmGuid = srmId;
      _lookupMappingId = mappingId;
   }

   @Override
   public Promise<StoragePolicyMapping> handle(
            DrData request,
            SrmHandlerContext handlerContext) {

      // If the server is not part of the pairing, the result is a not-found rejection and the
      // provider is never called.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid,
              handlerContext.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      StoragePolicyMappingProvider provider = new StoragePolicyMappingProvider();
      // The view must be an SrmServersView; any other type makes the cast throw synchronously
      // instead of giving a rejected promise.
      return provider.getStoragePolicyMapping(_srmGuid,
              (SrmServersView)handlerContext.view(),
              _lookupMappingId);
   }
}
