/*
 * Answers getPairing for a single pairing by building its Pairing model from the SRM server and
 * pair setup that the handler context already holds. Unlike getPairings, it does no server lookup
 * of its own and ignores the request input.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.models.Pairing;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getPairing", version = HandlerVersion.V2, module = "srm")
@DrInputType
public class GetPairingHandler implements SrmRequestHandler {
   @SuppressWarnings({"unchecked", "rawtypes"})
   @Override
   public Promise<Pairing> handle(DrData input, SrmHandlerContext context) {
      // The explicit type arguments give these generic context accessors SrmServer and
      // SrmPairSetup as their result types.
      var server = context.<SrmServer>extServer();
      var pairSetup = context.<SrmPairSetup>pairSetup();
      return PairingUtils.constructPairing(server, pairSetup);
   }
}
