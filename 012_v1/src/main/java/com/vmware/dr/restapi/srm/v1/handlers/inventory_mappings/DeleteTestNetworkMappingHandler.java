/*
 * Deletes one test-network mapping on a paired SRM server as an asynchronous REST handler. The
 * server id and the mapping id come in through the constructor. handle checks the pairing, looks
 * the mapping up through TestNetworkMappingProvider and passes it, as a single-element list, to
 * the inherited removeMapping. Unlike the other delete handlers, it passes
 * TestNetworkMappingsSpec::getTargetNetwork to removeMapping instead of getPrimaryObject.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.TestNetworkMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMappingsSpec;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.Collections;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "deleteTestNetworkMapping", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteTestNetworkMappingHandler extends AbstractCreateAndRemoveMapping implements SrmRequestHandler {

    /**
     * Server id used for the pairing check, the lookup and the removal.
     */
    private final String _srmGuid;
    /**
     * Test-network mapping id handed only to the provider lookup.
     */
    private final String _lookupMappingId;

    public DeleteTestNetworkMappingHandler(String srmId, String mappingId) {
        _srmGuid = srmId;
        _lookupMappingId = mappingId;
    }

    @Override @SuppressWarnings("squid:S1452") // Generic wildcard types should not be used in return parameters
    public Promise<DrData> handle(DrData input, SrmHandlerContext context) {
        // Rejects with resource-not-found, not an exception, when the server id is not in the
        // pairing, so no lookup or removal happens.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // Removal runs only after the lookup resolves and is tagged TEST_NETWORK. getTargetNetwork
        // is the accessor passed, because the looked-up value is a TestNetworkMappingsSpec rather
        // than an InventoryMapping. thenApply then discards the result to give an empty NO_CONTENT
        // reply. Both casts throw if the view is not an SrmServersView.
        return new TestNetworkMappingProvider().getTestNetworkMapping(_srmGuid,
                (SrmServersView) context.view(), _lookupMappingId)
                .thenCompose(testNetworkMapping -> removeMapping(Collections.singletonList(testNetworkMapping),
                        InventoryMappingType.TEST_NETWORK, TestNetworkMappingsSpec::getTargetNetwork,
                        _srmGuid, (SrmServersView) context.view()))
                .thenApply(unused -> DrData.EMPTY);
    }

}
