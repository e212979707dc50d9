/*
 * Returns the single pairing that a request addresses, built from the SRM server and pair setup
 * that the SrmHandlerContext already holds.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.Pairing;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 * Get pairing of the specified SRM server
 */
@ApiEndpointHandler(
   name = "getPairing",
   version = HandlerVersion.DEFAULT,
   module = "srm")
@DrInputType
public class GetPairingHandler implements SrmRequestHandler {

   @Override
   public Promise<Pairing> handle(DrData input, SrmHandlerContext context) {
      // Both values arrive already resolved in the context, so this handler does no lookup of its
      // own. Building through PairingUtils.constructPairing gives the result the same shape as
      // each entry returned by GetAllPairingsHandler.
      SrmServer server = context.extServer();
      SrmPairSetup pairSetup = context.pairSetup();

      return PairingUtils.constructPairing(server, pairSetup);
   }
}
