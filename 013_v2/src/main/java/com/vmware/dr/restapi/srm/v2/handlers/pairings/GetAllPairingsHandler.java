/*
 * Answers the getPairings request by listing every pairing of the SRM server that this process is
 * configured for. The server is looked up in the topology view by its GUID, each of its pair
 * setups is turned into a Pairing model, and the models are gathered into one DrDataList.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.models.Pairing;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getPairings", version = HandlerVersion.V2, module = "srm")
@DrInputType
public class GetAllPairingsHandler implements FreeRequestHandler {
   @SuppressWarnings({"unchecked", "rawtypes"})
   @Override
   public Promise<DrDataList<Pairing>> handle(final DrData input, final FreeHandlerContext context) {
      // The server GUID comes from process configuration, not from the request; the input
      // parameter is never read.
      Promise<SrmServer> srmServerPromise = context.view().getServerBy(Config.get().getServerGuid());

      // flatMap unwraps the Promise that constructPairing returns for each pair, so collect
      // gathers built Pairing values rather than pending promises.
      return srmServerPromise.thenCompose(srmServer ->
            srmServer.getPairs()
                  .flatMap(pairSetup -> PairingUtils.constructPairing(srmServer, pairSetup))
                  .collect()
                  .thenApply(DrDataList::new)
      );
   }
}
