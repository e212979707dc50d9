/*
 * Answers the "getVcStoragePolicies" endpoint for one vCenter id fixed at construction. Unlike the
 * server-id handlers beside it, handle checks the id against the pair setup with
 * isVcPartOfPairing. It then has a VcStoragePoliciesProvider list that vCenter's storage policies
 * and wraps them in a DrDataList.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.VcStoragePoliciesProvider;
import com.vmware.dr.restapi.srm.v1.models.StoragePolicy;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getVcStoragePolicies", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllVcStoragePoliciesHandler implements SrmRequestHandler {
    
    private final String _vcenterId;

    public GetAllVcStoragePoliciesHandler(String vcenterId) {
        _vcenterId = vcenterId;
    }

    @Override
    public Promise<DrDataList<StoragePolicy>> handle(DrData input, SrmHandlerContext context) {

        // A vCenter outside the pairing yields a rejected promise with a not-found error before
        // any provider is made.
        if (!ValidationUtils.isVcPartOfPairing(_vcenterId, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }
        // Here the view is cast to VcServersView, not SrmServersView, and the provider takes the
        // view before the id.
        return new VcStoragePoliciesProvider().getVcStoragePolicies((VcServersView) context.view(), _vcenterId)
                .thenApply(DrDataList::new);
    }

}
