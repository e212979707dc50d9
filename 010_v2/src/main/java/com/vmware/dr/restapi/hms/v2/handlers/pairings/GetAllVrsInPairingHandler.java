/*
 * Answers the getAllVrDetailsInPairing endpoint by asking HmsInfoProvider for the server infos of
 * the request's pair setup and returning all of them as one list; the request input is not read.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.handlers.info.HmsInfoProvider;
import com.vmware.dr.restapi.hms.v2.models.VrmsInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * Handler responsible for extracting the infrastructure information about a
 * vSphere Replication pairing, by querying the vSphere Replication HMS servers.
 */
@ApiEndpointHandler(name = "getAllVrDetailsInPairing", version = HandlerVersion.V2, module = "vr")
@DrInputType
public class GetAllVrsInPairingHandler implements HmsRequestHandler {

    @Override
    public Promise<DrDataList<VrmsInfo>> handle(DrData input, HmsHandlerContext context) {
        // Unlike GetVrInfoInPairingHandler, this passes null instead of a server id and wraps the
        // whole resulting collection in a DrDataList rather than taking one element.
        return HmsInfoProvider.getHmsServerInfos(context.pairSetup(), null).thenApply(DrDataList<VrmsInfo>::new);
    }

}
