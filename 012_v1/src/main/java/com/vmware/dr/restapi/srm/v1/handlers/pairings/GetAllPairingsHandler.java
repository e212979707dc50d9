/*
 * Lists every pairing of the local SRM server. The server is looked up in the handler context's
 * view by the GUID that Config supplies. Each of its pair setups is then turned into a Pairing
 * through PairingUtils.constructPairing, and the results are gathered into one DrDataList.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.Pairing;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * Get pairings of the local SRM server
 */
@ApiEndpointHandler(
   name = "getPairings",
   version = HandlerVersion.DEFAULT,
   module = "srm")
@DrInputType
public class GetAllPairingsHandler implements FreeRequestHandler {

   @Override
   public Promise<DrDataList<Pairing>> handle(DrData input, FreeHandlerContext context) {
      // A FreeRequestHandler context names no pairing, so the local server's GUID comes from
      // Config rather than from the request.
      final Promise<SrmServer> srmServerPromise = context.view().getServerBy(Config.get().getServerGuid());
      // The pair setups are mapped one by one to Pairing promises and collected only after all of
      // them resolve.
      return srmServerPromise
         // SrmServer -> Pairings
         .thenCompose(srmServer -> srmServer.getPairs()
            .flatMap(pairSetup -> PairingUtils.constructPairing(srmServer, pairSetup))
            .collect()
            .thenApply(DrDataList::new));
   }
}
