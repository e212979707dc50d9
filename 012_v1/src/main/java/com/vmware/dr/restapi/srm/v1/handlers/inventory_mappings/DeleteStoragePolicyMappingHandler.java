/*
 * Deletes one storage-policy mapping on a paired SRM server as an asynchronous REST handler. The
 * server id and the mapping id are fixed at construction. handle rejects servers outside the
 * current pairing, then looks the mapping up through StoragePolicyMappingProvider and hands it, as
 * a one-element list, to the inherited removeMapping. The lookup always finishes before removal
 * starts, and a rejection at either stage passes straight through to the caller.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.StoragePolicyMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Collections;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "deleteStoragePolicyMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteStoragePolicyMappingHandler extends AbstractCreateAndRemoveMapping implements SrmRequestHandler {

    /**
     * Server id used by the pairing check, the provider lookup and removeMapping.
     */
    private final String _srmGuid;
    /**
     * Storage-policy mapping id; only the lookup reads it.
     */
    private final String _lookupMappingId;

    public DeleteStoragePolicyMappingHandler(String srmId, String mappingId) {
        _srmGuid = srmId;
        _lookupMappingId = mappingId;
    }

    @Override @SuppressWarnings("squid:S1452") // Generic wildcard types should not be used in return parameters
    public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
        // Signals failure through a rejected promise rather than an exception, so callers handle
        // an unpaired server like any other asynchronous error, as resource-not-found.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // thenCompose sequences removal after the lookup, with the STORAGE_PROFILE type and
        // getPrimaryObject as the accessor argument. The last thenApply turns the outcome into
        // DrData.EMPTY so no body is returned, matching NO_CONTENT. The casts to SrmServersView
        // throw if the context carries another view type.
        return new StoragePolicyMappingProvider().getStoragePolicyMapping(_srmGuid, (SrmServersView) context.view(),
                _lookupMappingId)
                .thenCompose(storagePolicyMapping -> removeMapping(Collections.singletonList(storagePolicyMapping),
                        InventoryMappingType.STORAGE_PROFILE, InventoryMapping::getPrimaryObject,
                        _srmGuid, (SrmServersView) context.view()))
                .thenApply(unused -> DrData.EMPTY);
    }

}
