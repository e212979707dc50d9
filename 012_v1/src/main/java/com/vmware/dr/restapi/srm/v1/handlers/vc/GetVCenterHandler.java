/*
 * Returns server details for one vCenter of the site pair. When the GUID matches the local
 * server's own vCenter, the answer comes from that server. Otherwise the details come from the
 * pair server's vCenter.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.ServerInfo;
import com.vmware.dr.restapi.srm.v1.utils.Utils;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * Wrapper Handlers to get VCenter details
 */
@ApiEndpointHandler(name = "getVcenter", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVCenterHandler implements SrmRequestHandler {
    /**
     * GUID of the requested vCenter, checked against the pairing and then against the local
     * server's vCenter.
     */
    private final String _vcenterId;

    public GetVCenterHandler(String vcenterId) {
        _vcenterId = vcenterId;
    }

    @Override
    public Promise<ServerInfo> handle(DrData input, SrmHandlerContext context) {
        // Rejects unknown GUIDs first, so the branches below only choose between the two paired
        // vCenters.
        if (!ValidationUtils.isVcPartOfPairing(_vcenterId, context.pairSetup())) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
        }

        // Local case: the cast assumes the extension server is an SrmServer, and no call to the
        // remote site is made.
        if (((SrmServer) context.extServer()).vc().guid().equals(_vcenterId)) {
            return Utils.getServerInfo((Server) ((SrmServer) context.extServer()).vc());
        }

        // Remote case: the pair server is resolved asynchronously, its vCenter is taken, and the
        // server info is composed from it.
        return ((SrmPairSetup) context.pairSetup()).getPairServer()
                        .thenApply(ExtensionServer::vc)
                        .thenCompose(Utils::getServerInfo);
    }
}
