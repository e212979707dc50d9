/*
 * Reports who owns the current session for the getSession endpoint. It reads the username from the
 * SAML token held by the HMS server's VMOMI service and resolves immediately.
 */
package com.vmware.dr.restapi.hms.v1.handlers.authentication;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.SessionInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.sso.client.SamlToken;

@ApiEndpointHandler(name = "getSession")
@DrInputType
public class GetSessionHandler implements HmsRequestHandler {

    @Override
    public Promise<SessionInfo> handle(DrData input, HmsHandlerContext context) {
        // Both casts assume the context's server is an HmsServer backed by a VmomiServiceImpl; any
        // other type throws ClassCastException before a promise is made.
        VmomiServiceImpl vmomiService = (VmomiServiceImpl) ((HmsServer) context.extServer()).service();
        SamlToken samlToken = vmomiService.getTokenProvider().getToken();

        SessionInfo sessionInfo = new SessionInfo();
        // The name comes from the token's subject NameID, not from the username that createSession
        // stored on the session.
        sessionInfo.setUsername(samlToken.getSubjectNameId().getValue());

        return Promises.resolve(sessionInfo);
    }
}
