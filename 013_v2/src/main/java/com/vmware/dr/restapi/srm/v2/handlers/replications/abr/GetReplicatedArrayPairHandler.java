/*
 * Serves one replicated array pair for an SRM server. The server and the array pair reference must
 * first pass the access check. It then loads every replicated array pair the server reports and
 * keeps the one whose id equals the requested id. If none matches, it fails with a not-found
 * error.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.ArrayPairDataProvider;
import com.vmware.dr.restapi.srm.v2.models.ReplicatedArrayPair;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * The endpoint name here matches the name that GetReplicatedArrayPairHandlerFactory returns from
 * getName.
 */
@ApiEndpointHandler(
        name = "getReplicatedArrayPair",
        version = HandlerVersion.V2,
        module = "srm")
@DrInputType
public class GetReplicatedArrayPairHandler implements SrmRequestHandler {

    private final String _srmId;
    private final String _arrayPairId;

    public GetReplicatedArrayPairHandler(String srmId, String arrayPairId) {
        _srmId = srmId;
        _arrayPairId = arrayPairId;
    }

    /**
     * The whole list is fetched and then scanned. When ids are duplicated the first match wins,
     * and an empty list goes straight to the not-found exception.
     */
    @Override
    public Promise<ReplicatedArrayPair> handle(DrData input, SrmHandlerContext context) {
        // The cast assumes the context view is an SrmServersView. The same view object serves both
        // the access check and the data provider.
        SrmServersView view = (SrmServersView) context.view();

        // The id is turned into a managed object reference for the access check, but the lookup
        // later compares the raw string with getId. Both steps therefore depend on the same
        // textual id.
        return ValidationUtils.verifyAccessibleExtServerAndObjects(
                _srmId,
                false,
                context.pairSetup(),
                view,
                false,
                VmodlTranslator.stringToMoref(_arrayPairId))
        .thenCompose(aVoid -> new ArrayPairDataProvider(view).getReplicatedArrayPairs(_srmId))
        .thenApply(arrayPairs -> arrayPairs.stream()
                .filter(arrayPair -> arrayPair.getId().equals(_arrayPairId))
                .findFirst()
                .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
    }
}
