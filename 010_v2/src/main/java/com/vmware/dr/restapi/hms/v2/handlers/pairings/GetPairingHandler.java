/*
 * Answers the getVrPairing endpoint by handing the context's extension server and its pair setup
 * to PairingUtils.constructPairing and returning that promise unchanged; the request input is not
 * read.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.Pairing;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(
        name = "getVrPairing",
        version = HandlerVersion.V2,
        module = "vr")
@DrInputType
public class GetPairingHandler implements HmsRequestHandler {


    @Override
    public Promise<Pairing> handle(DrData input, HmsHandlerContext context) {

        HmsServer server = context.extServer();
        HmsPairSetup pairSetup = context.pairSetup();

        // No error handling is added here, so any failure of the returned promise reaches the
        // caller as it is.
        return PairingUtils.constructPairing(server, pairSetup);
    }
}
