/*
 * Answers the "getNetworkIpSubnetMapping" endpoint, returning a single IPMapping chosen by a
 * mapping id for a server id, both fixed at construction. After the pair-setup check, handle
 * delegates to NetworkMappingProvider.getNetworkIpSubnetMapping and returns its promise directly.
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
import com.vmware.dr.restapi.srm.v1.models.IPMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getNetworkIpSubnetMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetNetworkIpSubnetMappingHandler implements SrmRequestHandler {
    private final String _srmGuid;
    /**
     * Forwarded unchanged to the provider; this class does not validate it.
     */
    private final String _lookupMappingId;

    public GetNetworkIpSubnetMappingHandler(String srmId, String mappingId) {
        _srmGuid = srmId;
        _lookupMappingId = mappingId;
    }

    @Override
    public Promise<IPMapping> handle(DrData input, SrmHandlerContext context) {

        // A server id outside the pairing produces a rejected promise with a not-found error, so
        // the provider is never called.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // The same provider class serves getNetworkMapping; this call uses its IP subnet lookup
        // and needs an SrmServersView in the context.
        return new NetworkMappingProvider().getNetworkIpSubnetMapping(_srmGuid, (SrmServersView) context.view(), _lookupMappingId);
    }
}
