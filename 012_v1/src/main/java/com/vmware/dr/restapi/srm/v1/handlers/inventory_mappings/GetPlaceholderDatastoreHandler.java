/*
 * Answers the "getPlaceholderDatastore" endpoint for a server id and a datastore id fixed at
 * construction. handle runs two checks in order. First it tests synchronously that the server id
 * belongs to the pair setup. Then it tests asynchronously that the datastore, turned into a
 * ManagedObjectReference, belongs to the pairing as seen through the context's view. Only when
 * both pass does a PlaceholderDatastoresProvider fetch the placeholder datastore.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.PlaceholderDatastoresProvider;
import com.vmware.dr.restapi.srm.v1.models.PlaceholderDatastore;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getPlaceholderDatastore", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetPlaceholderDatastoreHandler implements SrmRequestHandler {
    private final String _srmGuid;
    private final String _datastoreId;

    public GetPlaceholderDatastoreHandler(String srmId, String datastoreId) {
        _srmGuid = srmId;
        _datastoreId = datastoreId;
    }

    @Override
    public Promise<PlaceholderDatastore> handle(DrData input, SrmHandlerContext context) {

        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // The string id is converted once, and the same reference serves both validation and the
        // provider lookup.
        ManagedObjectReference datastoreRef = VmodlTranslator.stringToMoref(_datastoreId);
        ServersView view = context.view();

        // isVcObjectPartOfPairing returns a promise, so the second check and the fetch are chained
        // with thenCompose. A false result becomes the same not-found rejection used for an
        // unpaired server.
        return ValidationUtils.isVcObjectPartOfPairing(datastoreRef, context.pairSetup(), view)
            .thenCompose((Boolean validationResult) -> {
                if(!validationResult) {
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }
                // Returning the provider's promise from thenCompose flattens it, so the caller
                // gets a Promise<PlaceholderDatastore> rather than a nested promise.
                return new PlaceholderDatastoresProvider()
                    .getPlaceholderDatastore(_srmGuid, (SrmServersView) context.view(), datastoreRef);
            });
    }
}
