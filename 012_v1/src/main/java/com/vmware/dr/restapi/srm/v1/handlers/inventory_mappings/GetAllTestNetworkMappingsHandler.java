/*
 * Answers the "getTestNetworkMappings" endpoint for one server id fixed at construction. handle
 * rejects the request when that id is not part of the context's pair setup. Otherwise a
 * TestNetworkMappingProvider fetches the test network mappings through the context's server view,
 * and the list is wrapped in a DrDataList for the response.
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
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers.TestNetworkMappingProvider;
import com.vmware.dr.restapi.srm.v1.models.TestNetworkMapping;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getTestNetworkMappings", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetAllTestNetworkMappingsHandler implements SrmRequestHandler {
    private final String _srmGuid;

    public GetAllTestNetworkMappingsHandler(String srmId) {
        _srmGuid = srmId;
    }

    @Override
    public Promise<DrDataList<TestNetworkMapping>> handle(DrData input, SrmHandlerContext context) {

        // The pairing check runs before any provider work, and a failure comes back as a rejected
        // promise carrying a not-found error, not as a thrown exception.
        if (!ValidationUtils.isExtensionServerPartOfPairing(_srmGuid, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // The context's view must be an SrmServersView or the cast throws; thenApply turns the
        // provider's list into a DrDataList.
        return new TestNetworkMappingProvider()
                .getTestNetworkMappings(_srmGuid, (SrmServersView) context.view())
                .thenApply(DrDataList::new);
    }
}
