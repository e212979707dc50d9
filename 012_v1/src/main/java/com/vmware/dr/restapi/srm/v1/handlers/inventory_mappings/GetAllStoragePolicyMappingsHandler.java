/*
 * Answers the "getStoragePolicyMappings" endpoint for one server id fixed at construction. handle
 * first confirms that id belongs to the context's pair setup. It then has a
 * StoragePolicyMappingProvider load the storage policy mappings through the context's server view,
 * and wraps the resulting list in a DrDataList.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.StoragePolicyMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.StoragePolicyMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getStoragePolicyMappings", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllStoragePolicyMappingsHandler implements SrmRequestHandler {
    /**
     * Set once from the "srmId" constructor argument and used both for the pairing check and for
     * the provider lookup.
     */
    private final String _srmGuid;

    public GetAllStoragePolicyMappingsHandler(String srmId) {
        _srmGuid = srmId;
    }

    @Override
    public Promise<DrDataList<StoragePolicyMapping>> handle(DrData input, SrmHandlerContext context) {

        // An unpaired id ends the request with a rejected promise holding a not-found error rather
        // than a thrown exception, and no provider is created in that case.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // The context's view is cast to SrmServersView, so a context carrying any other view type
        // makes this line throw ClassCastException.
        return new StoragePolicyMappingProvider()
                .getStoragePolicyMappings(_srmGuid, (SrmServersView) context.view())
                .thenApply(DrDataList::new);
    }
}
