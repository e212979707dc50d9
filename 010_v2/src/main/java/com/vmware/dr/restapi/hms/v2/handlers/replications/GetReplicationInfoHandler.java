/*
 * Serves getReplicationInfo by handing the context's extension server, its pair setup and the
 * replication ID given at construction to a SingleReplicationProvider. The provider's promise is
 * returned unchanged, so any lookup failure surfaces through it.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.handlers.replications.providers.SingleReplicationProvider;
import com.vmware.dr.restapi.hms.v2.models.ReplicationInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * Returns the ReplicationInfo for a single HMS group.
 */

@ApiEndpointHandler(
    name = "getReplicationInfo", version = HandlerVersion.V2, module = "vr"
)

@DrInputType
public class GetReplicationInfoHandler implements HmsRequestHandler {
    /**
     * Created eagerly with no constructor arguments, so the server, pair setup and ID reach it
     * only through the getSingleReplicationInfo call.
     */
    private final SingleReplicationProvider replicationsProvider = new SingleReplicationProvider();
    /**
     * Replication ID kept as text; it is not parsed here, and the provider receives the string as
     * given.
     */
    private final String _replicationId;

    public GetReplicationInfoHandler(String replicationId) {
        _replicationId = replicationId;
    }

    @Override
    public Promise<ReplicationInfo> handle(DrData input, HmsHandlerContext context) {
        HmsServer server = context.extServer();
        HmsPairSetup pairSetup = context.pairSetup();
        return replicationsProvider
            .getSingleReplicationInfo(server, pairSetup, _replicationId);
    }
}
