/*
 * Answers the "getVcenters" endpoint with two ServerInfo entries: one for the local vCenter and
 * one for the paired vCenter. Each lookup goes through Utils.getServerInfo and is then
 * materialized, so a failed lookup becomes a result value instead of a rejection.
 * PairingUtils.constructServerWithRetrievalError turns each result into a ServerInfo, using a
 * guid, name and URL supplied by the caller. The two promises are then collected into one
 * DrDataList.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.pairings.PairingUtils;
import com.vmware.dr.restapi.srm.v1.models.ServerInfo;
import com.vmware.dr.restapi.srm.v1.utils.Utils;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Streams;

/**
 * Get the local and the paired vcs
 */
@ApiEndpointHandler(name = "getVcenters", version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType
public class GetAllVCsHandler implements SrmRequestHandler {

   @Override
   public Promise<DrDataList<ServerInfo>> handle(DrData input,
         SrmHandlerContext context) {
      // get local vc info, a retrieval error is reported in the result.
      VcServer vcServer = context.extServer().vc();
      // The local entry gets an empty name and true as its first flag. The remote entry below gets
      // the pairing's stored name and false.
      Promise<ServerInfo> vcServerInfoPromise = Utils.getServerInfo(vcServer)
            .materialize()
            .thenApply(pr -> PairingUtils.constructServerWithRetrievalError(pr,
                  vcServer.guid(),
                  "",
                  vcServer.url(),
                  true,
                  true));

      // attempt to get remote vc info, emit event even upon error.
      Promise<ServerInfo> remoteVcServerInfoPromise = context.pairSetup().getPairServer()
            .thenApply(ExtensionServer::vc)
            .thenCompose(Utils::getServerInfo)
            .materialize()
            .thenApply(pr -> PairingUtils.constructServerWithRetrievalError(pr,
                  context.pairSetup().pairVcGuid(),
                  context.pairSetup().pairVcName(),
                  context.pairSetup().pairVcUrl(),
                  false,
                  true));

      // Both promises are materialized first, so collect gets two values even when a lookup fails.
      return Streams.from(vcServerInfoPromise, remoteVcServerInfoPromise)
            .collect()
            .thenApply(DrDataList<ServerInfo>::new);
   }
}
