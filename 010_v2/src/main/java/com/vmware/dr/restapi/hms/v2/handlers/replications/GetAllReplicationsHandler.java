/*
 * Serves the getAllReplications endpoint by listing replications through a ReplicationsProvider
 * built from the context's extension server and pair setup. The HMS service version is fetched
 * first and reduced to a flag saying whether it is compatible with the version14 VMODL version.
 * That flag is passed, together with the source VC GUID and the extended-info switch given at
 * construction, as the provider's arguments. The resulting collection is wrapped in a DrDataList
 * for the response.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.handlers.replications.providers.ReplicationsProvider;
import com.vmware.dr.restapi.hms.v2.models.ReplicationInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.hms.version.internal.version14;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.util.UUID;

@ApiEndpointHandler(name = "getAllReplications", version = HandlerVersion.V2, module = "vr")
@DrInputType
public class GetAllReplicationsHandler implements HmsRequestHandler {

    /**
     * Source VC GUID from the factory's first argument, forwarded unchanged to the provider on
     * every call.
     */
    private final UUID _sourceVcGuid;
    /**
     * Extended-info switch from the factory's second argument, passed straight through to the
     * provider.
     */
    private final boolean _extendedInfo;

    public GetAllReplicationsHandler(UUID sourceVcGuid, boolean extendedInfo) {
        _sourceVcGuid = sourceVcGuid;
        _extendedInfo = extendedInfo;
    }

    @Override
    public Promise<DrDataList<ReplicationInfo>> handle(DrData input, HmsHandlerContext context) {
        HmsServer server = context.extServer();
        HmsService service = server.service();
        // Resolved once, before the asynchronous chain, so the compatibility lambda compares
        // against a fixed target version.
        VmodlVersion v14 = VersionUtils.getHmsVmodlVersion(version14.class);
        HmsPairSetup pairSetup = context.pairSetup();
        ReplicationsProvider replicationsProvider = new ReplicationsProvider(server, pairSetup);
        // The version lookup must finish before the provider is called, because the compatibility
        // flag is the provider's first argument; thenCompose keeps the provider's promise flat
        // instead of nesting it.
        return service
            .getVersion()
            .thenApply(currentVersion -> currentVersion.isCompatible(v14))
            .thenCompose(isV14Compatible -> replicationsProvider.getReplications
                (isV14Compatible, _sourceVcGuid, _extendedInfo))
            .thenApply(DrDataList::new);
    }

}
