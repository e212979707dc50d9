/*
 * Lists all folder mappings of a paired SRM server as an asynchronous REST handler. handle checks
 * that the server id given at construction belongs to the current pairing, then fetches the
 * mappings through FolderMappingProvider and wraps them in a DrDataList for the response. Unlike
 * the delete handlers, it declares no explicit success status.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.FolderMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.FolderMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getFolderMappings",  version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllFolderMappingsHandler implements SrmRequestHandler {

    /**
     * Server id given at construction; the only state this handler keeps.
     */
    private final String _srmGuid;

    public GetAllFolderMappingsHandler(String srmId) {
        _srmGuid = srmId;
    }

    @Override
    public Promise<DrDataList<FolderMapping>> handle(DrData input, SrmHandlerContext context) {
        // An unpaired id yields a rejected resource-not-found promise, so the provider is never
        // queried.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // DrDataList::new wraps whatever the provider resolves with, and a provider rejection
        // passes through unchanged. The cast throws ClassCastException if the context's view is
        // not an SrmServersView.
        return new FolderMappingProvider().getFolderMappings(_srmGuid, (SrmServersView) context.view())
                .thenApply(DrDataList::new);
     }

}
