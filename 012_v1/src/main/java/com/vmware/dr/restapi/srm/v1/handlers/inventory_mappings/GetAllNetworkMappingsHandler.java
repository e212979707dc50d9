/*
 * Lists all network mappings of a paired SRM server as an asynchronous REST handler. The
 * constructor stores the server id. handle rejects servers outside the current pairing, otherwise
 * fetches the mappings through NetworkMappingProvider and wraps the result in a DrDataList. No
 * explicit success status is declared here.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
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

@ApiEndpointHandler(name = "getNetworkMappings", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllNetworkMappingsHandler implements SrmRequestHandler {

    /**
     * Server id fixed at construction and used for both the pairing check and the fetch.
     */
    private final String _srmGuid;

    public GetAllNetworkMappingsHandler(String srmId) {
        _srmGuid = srmId;
    }

    @Override
    public Promise<DrDataList<NetworkMapping>> handle(DrData input, SrmHandlerContext context) {
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            // Failure is returned as a rejected resource-not-found promise, not thrown, and the
            // provider is skipped.
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // thenApply with DrDataList::new converts the provider's resolved value into the list
        // payload, and rejections pass through untouched. Casting the view throws if it is not an
        // SrmServersView.
        return new NetworkMappingProvider().getNetworkMappings(_srmGuid, (SrmServersView) context.view())
                .thenApply(DrDataList::new);
     }

}
