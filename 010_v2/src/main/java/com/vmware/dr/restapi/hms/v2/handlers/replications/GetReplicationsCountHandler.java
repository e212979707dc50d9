/*
 * Serves getReplicationsCount, which takes no parameters. Each call builds a fresh
 * ReplicationsProvider from the context's extension server and pair setup, and returns the
 * provider's count promise directly.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.handlers.replications.providers.ReplicationsProvider;
import com.vmware.dr.restapi.hms.v2.models.CountData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getReplicationsCount", version = HandlerVersion.V2, module = "vr")

@DrInputType
public class GetReplicationsCountHandler implements HmsRequestHandler {

    @Override
    public Promise<CountData> handle(DrData input, HmsHandlerContext context) {
        HmsServer server = context.extServer();
        HmsPairSetup pairSetup = context.pairSetup();
        // Built per request rather than held in a field, because the server and pair setup come
        // from each call's context and the handler has no constructor state.
        ReplicationsProvider replicationsProvider = new ReplicationsProvider(server, pairSetup);
        return replicationsProvider.getReplicationsCount();
    }
}
