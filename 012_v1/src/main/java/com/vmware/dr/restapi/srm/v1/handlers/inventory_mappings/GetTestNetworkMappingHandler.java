/*
 * Serves the getTestNetworkMapping endpoint, which fetches one test network mapping of an SRM
 * server by its mapping identifier. The server identifier is checked against the current pairing
 * first. Then the lookup goes to TestNetworkMappingProvider with the request's server view, and
 * that promise is returned unchanged, so its result and failures reach the caller directly.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.TestNetworkMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * This endpoint is used to obtain a test network mapping object by its identifier.
 *
 * May return ResourceNotFoundException if no SRM
 * matching the identifier was found.
 */
@ApiEndpointHandler(
        name = "getTestNetworkMapping",
        version = HandlerVersion.DEFAULT,
        module = "srm")
@DrInputType
public class GetTestNetworkMappingHandler implements SrmRequestHandler {
   /**
    * SRM server identifier, bound from the factory's srmId argument.
    */
   private final String _srmGuid;
   /**
    * Identifier of the mapping to look up, bound from the factory's mappingId argument. It reaches
    * the provider without being checked here.
    */
   private final String _lookupMappingId;

   public GetTestNetworkMappingHandler(String srmId,
                                       String mappingId) {
      _srmGuid = srmId;
      _lookupMappingId = mappingId;
   }

   @Override
   public Promise<TestNetworkMapping> handle(
            DrData request,
            SrmHandlerContext handlerContext) {

      // A server outside the pairing gets a not-found rejection before any lookup, so the mapping
      // identifier plays no part in that case.
      if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid,
              handlerContext.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      TestNetworkMappingProvider provider = new TestNetworkMappingProvider();
      // The view must be an SrmServersView, or the cast throws at once instead of rejecting the
      // promise.
      return provider.getTestNetworkMapping(_srmGuid,
              (SrmServersView)handlerContext.view(),
                _lookupMappingId);
   }
}
