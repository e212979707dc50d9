/*
 * Lists all resource mappings of a paired SRM server as an asynchronous REST handler. The server
 * id is set once in the constructor. handle confirms that the server is in the current pairing,
 * then fetches the mappings through ResourceMappingProvider and wraps them in a DrDataList. Like
 * the other list handlers, it sets no explicit success status.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.ResourceMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.ResourceMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getResourceMappings", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllResourceMappingsHandler implements SrmRequestHandler {

    /**
     * Server id supplied at construction; both the pairing check and the provider call use it.
     */
    private final String _srmGuid;

    public GetAllResourceMappingsHandler(String srmId) {
        _srmGuid = srmId;
    }

    @Override
    public Promise<DrDataList<ResourceMapping>> handle(DrData input, SrmHandlerContext context) {

        // An id not in the pairing gives a rejected resource-not-found promise, so no fetch is
        // made.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // DrDataList::new wraps the provider's resolved mappings, and any provider rejection
        // reaches the caller unchanged. The cast throws ClassCastException when the view is not an
        // SrmServersView.
        return new ResourceMappingProvider().getResourceMappings(_srmGuid, (SrmServersView) context.view())
                .thenApply(DrDataList::new);
     }

}
