/*
 * Deletes one network mapping on a paired SRM server as an asynchronous REST handler. The
 * constructor captures the server id and the mapping id. handle first checks that the server
 * belongs to the current pairing, then looks the mapping up through NetworkMappingProvider and
 * passes it, as a one-element list, to the inherited removeMapping. The promise chain runs the
 * lookup before the removal, and a rejection at any step skips the steps after it.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.NetworkMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Collections;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "deleteNetworkMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteNetworkMappingHandler extends AbstractCreateAndRemoveMapping implements SrmRequestHandler {

    /**
     * Id of the server whose mapping is deleted; the pairing check, the lookup and the removal all
     * use it.
     */
    private final String _srmGuid;
    /**
     * Id of the mapping to find; only the provider lookup uses it.
     */
    private final String _lookupMappingId;

    public DeleteNetworkMappingHandler(String srmId, String mappingId) {
        _srmGuid = srmId;
        _lookupMappingId = mappingId;
    }

    @Override @SuppressWarnings("squid:S1452") // Generic wildcard types should not be used in return parameters
    public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
        // Returns a rejected promise rather than throwing, so an unpaired server id reaches the
        // caller as resource-not-found through the same asynchronous path as lookup failures.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // thenCompose makes the removal wait for the lookup's result. getPrimaryObject goes to
        // removeMapping together with the NETWORK type, and thenApply discards the removal result
        // so the reply is empty, which fits the NO_CONTENT status. Each cast of the view throws
        // ClassCastException if the context does not hold an SrmServersView.
        return new NetworkMappingProvider().getNetworkMapping(_srmGuid, (SrmServersView) context.view(),
                _lookupMappingId)
                .thenCompose(networkMapping -> removeMapping(Collections.singletonList(networkMapping),
                        InventoryMappingType.NETWORK, InventoryMapping::getPrimaryObject,
                        _srmGuid, (SrmServersView) context.view()))
                .thenApply(unused -> DrData.EMPTY);
    }

}
