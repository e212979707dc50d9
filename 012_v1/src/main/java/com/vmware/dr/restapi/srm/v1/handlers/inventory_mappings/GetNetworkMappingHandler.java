/*
 * Answers the "getNetworkMapping" endpoint, returning one NetworkMapping picked by a mapping id
 * for a server id, both set at construction. handle validates the server id against the context's
 * pair setup and then returns the NetworkMappingProvider's promise unchanged.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.NetworkMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.NetworkMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getNetworkMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetNetworkMappingHandler implements SrmRequestHandler {
    /**
     * Used for both the pairing check and the provider call, so the same id scopes validation and
     * lookup.
     */
    private final String _srmGuid;
    private final String _lookupMappingId;

    public GetNetworkMappingHandler(String srmId, String mappingId) {
        _srmGuid = srmId;
        _lookupMappingId = mappingId;
    }

    @Override
    public Promise<NetworkMapping> handle(DrData input, SrmHandlerContext context) {

        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            // Rejection with a not-found error, rather than a throw, keeps failures on the promise
            // path, and the provider is not created.
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // Casting the view to SrmServersView fails with ClassCastException if the context supplies
        // another view type.
        return new NetworkMappingProvider().getNetworkMapping(_srmGuid, (SrmServersView) context.view(), _lookupMappingId);
    }
}
