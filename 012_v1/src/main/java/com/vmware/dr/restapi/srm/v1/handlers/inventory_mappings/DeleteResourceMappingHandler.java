/*
 * Deletes one resource-pool mapping on a paired SRM server as an asynchronous REST handler. The
 * constructor keeps the server id and the mapping id. handle checks the pairing first, then
 * fetches the mapping through ResourceMappingProvider and gives it, wrapped as a single-element
 * list, to the inherited removeMapping. Because the steps are chained promises, a failed lookup
 * never reaches removal, and a success always ends with an empty result.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings.InventoryMappingType;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.AbstractCreateAndRemoveMapping;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.ResourceMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Collections;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "deleteResourceMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteResourceMappingHandler extends AbstractCreateAndRemoveMapping implements SrmRequestHandler {

    /**
     * Server id shared by the pairing check, the lookup and the removal.
     */
    private final String _srmGuid;
    /**
     * Id of the resource mapping to look up; it goes only to the provider.
     */
    private final String _lookupMappingId;

    public DeleteResourceMappingHandler(String srmId, String mappingId) {
        _srmGuid = srmId;
        _lookupMappingId = mappingId;
    }

    @Override @SuppressWarnings("squid:S1452") // Generic wildcard types should not be used in return parameters
    public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
        // An id outside the pairing yields a rejected resource-not-found promise, so neither
        // provider nor removal is ever called for it.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // Removal waits on the lookup through thenCompose and is tagged RESOURCE_POOL, with
        // getPrimaryObject passed as the accessor argument. The trailing thenApply replaces the
        // removal result with DrData.EMPTY, which fits the NO_CONTENT status. Both casts throw
        // ClassCastException if the context's view is not an SrmServersView.
        return new ResourceMappingProvider().getResourceMapping(_srmGuid, (SrmServersView) context.view(),
                _lookupMappingId)
                .thenCompose(resourceMapping -> removeMapping(Collections.singletonList(resourceMapping),
                        InventoryMappingType.RESOURCE_POOL, InventoryMapping::getPrimaryObject,
                        _srmGuid, (SrmServersView) context.view()))
                .thenApply(unused -> DrData.EMPTY);
    }

}
