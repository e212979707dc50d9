/*
 * Returns server info for the local VC and the paired VC as one list. Each side's lookup is
 * materialized, and its outcome is passed to PairingUtils.constructServerWithRetrievalError. That
 * call builds the entry from the outcome together with the GUID, name and URL given for that side.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.PairingUtils;
import com.vmware.dr.restapi.srm.v2.models.ServerInfo;
import com.vmware.dr.restapi.srm.v2.utils.Utils;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Streams;

@ApiEndpointHandler(name = "getVcenters", version = HandlerVersion.V2, module = "srm")
@DrInputType
public class GetAllVCsHandler implements SrmRequestHandler {
  @Override
  public Promise<DrDataList<ServerInfo>> handle(DrData input, SrmHandlerContext context) {
    VcServer vcServer = context.extServer().vc();
    // The local entry takes its GUID and URL from the VC server and passes an empty name.
    Promise<ServerInfo> vcServerInfoPromise =
        Utils.getServerInfo(vcServer)
        .materialize()
        .thenApply(pr -> PairingUtils.constructServerWithRetrievalError(
            pr, vcServer.guid(), "", vcServer.url(), true, true));

    // The remote entry's GUID, name and URL come from the pair setup instead of the paired server.
    Promise<ServerInfo> remoteVcServerInfoPromise = context.pairSetup().getPairServer()
            .thenApply(server -> server.vc())
            .thenCompose(Utils::getServerInfo)
            .materialize()
            .thenApply(pr -> PairingUtils.constructServerWithRetrievalError(
                    pr, context.pairSetup().pairVcGuid(), context.pairSetup().pairVcName(),
                    context.pairSetup().pairVcUrl(), false, true));

    // The two entries are collected into one list and wrapped in a DrDataList.
    return Streams.from(vcServerInfoPromise, remoteVcServerInfoPromise)
        .collect()
        .thenApply(DrDataList::new);
  }
}
