/*
 * Returns the details of one storage replication adapter on an SRM server. The server and the
 * adapter reference first pass the access check. StorageReplicationAdapterProvider then loads the
 * adapter details by its string id.
 */
package com.vmware.dr.restapi.srm.v2.handlers.replications.abr;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.replications.abr.providers.StorageReplicationAdapterProvider;
import com.vmware.dr.restapi.srm.v2.models.StorageAdapterDetails;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(
        name = "getStorageAdapter",
        version = HandlerVersion.DEFAULT,
        module = "srm"
)
@DrInputType
public class GetStorageReplicationAdapterHandler implements SrmRequestHandler {

    public GetStorageReplicationAdapterHandler(String srmId, String storageAdapterId) {
        _srmId = srmId;
        _storageAdapterId = storageAdapterId;
    }

    @Override
    public Promise<StorageAdapterDetails> handle(DrData input, SrmHandlerContext context) {
        // The view goes uncast to the check but is cast to SrmServersView for the provider, so a
        // view of another type fails only after the check succeeds. A new provider is made for
        // each request, and it receives the raw adapter id string rather than the reference used
        // for the check.
        return ValidationUtils.verifyAccessibleExtServerAndObjects(
                _srmId,
                false,
                context.pairSetup(),
                context.view(),
                false,
                VmodlTranslator.stringToMoref(_storageAdapterId)
        )
        .thenCompose(aVoid -> new StorageReplicationAdapterProvider().getStorageReplicationAdapter(_srmId, (SrmServersView) context.view(), _storageAdapterId));
    }

    private final String _srmId;
    private final String _storageAdapterId;
}
