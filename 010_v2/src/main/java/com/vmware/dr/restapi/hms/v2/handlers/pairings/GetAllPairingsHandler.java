/*
 * Lists every pairing of the local HMS server. It finds the server by the configured GUID, builds
 * a Pairing for each of its pair setups, and returns them as a DrDataList.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.Pairing;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * API endpoint to get the list of all HMS server pairings.
 */
@ApiEndpointHandler(name = "getVrPairings",
                    version = HandlerVersion.V2,
                    module = "vr")
@DrInputType
public class GetAllPairingsHandler implements FreeRequestHandler
{
   @Override
   public Promise<DrDataList<Pairing>> handle(DrData input, FreeHandlerContext context)
   {
      //No input in this case.
      final Promise<HmsServer> hmsServerPromise = context.view()
            .getServerBy(Config.get().getServerGuid());
      // The server comes from the generic getServerBy and is used as an HmsServer.
      // PairingUtils.constructPairing turns each pair setup, together with the local server, into
      // a Pairing. collect gathers the results before they are wrapped.
      return hmsServerPromise.thenCompose(
            hmsServer -> hmsServer.getPairs()
                  .flatMap(pairSetup ->
                        PairingUtils.constructPairing(hmsServer, pairSetup))
                  .collect()
                  .thenApply(DrDataList::new));
   }
}
