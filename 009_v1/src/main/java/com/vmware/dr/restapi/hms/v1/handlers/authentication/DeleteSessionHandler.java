/*
 * Ends the caller's session for the deleteSession endpoint. It destroys the current session
 * synchronously, then resolves with an empty VoidDrData, which @DrSuccessResponseStatus turns into
 * a 204 No Content reply.
 */
package com.vmware.dr.restapi.hms.v1.handlers.authentication;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.vmomi.server.session.Session;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "deleteSession")
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteSessionHandler implements FreeRequestHandler {

    @Override
    public Promise<VoidDrData> handle(DrData input, FreeHandlerContext context) {
        Session session = DrSessionManager.getCurrentSession();
        // The session is destroyed before the promise is built, so it is already gone when the
        // caller sees success; if destroySession throws, no promise is returned.
        DrSessionManager.destroySession(session);

        return Promises.resolve(new VoidDrData());
    }
}
