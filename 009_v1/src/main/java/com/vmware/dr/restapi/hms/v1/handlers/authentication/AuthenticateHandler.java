/*
 * Logs a client in for the createSession endpoint and answers with the session id. If the topology
 * is already authenticated, it resolves at once with an empty SessionIdData. Otherwise it
 * initializes the topology with the request credentials, waits for the local servers to be
 * collected, stores the username on the current session and returns that session's id in base64.
 */
package com.vmware.dr.restapi.hms.v1.handlers.authentication;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.SessionIdData;
import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.AuthenticationRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.AuthHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.utils.DrUtils;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.vmomi.server.session.Session;

@ApiEndpointHandler(name = "createSession")
@DrInputType
public class AuthenticateHandler implements AuthenticationRequestHandler {

    @Override
    public Promise<SessionIdData> handle(DrData input, AuthHandlerContext context) {
        TopologyImpl topology = (TopologyImpl) ((GetTopology) context).get();

        // On this path no credentials are read, no username is set and the session id field stays
        // unset.
        if (topology.isAuthenticated()) {
            SessionIdData emptyResult = new SessionIdData();
            return Promises.resolve(emptyResult);
        }

        AuthUtils.Credentials credentials = context.getCredentials();
        // Read before the asynchronous chain starts, so every later callback works on this
        // request's session object.
        Session session = DrSessionManager.getCurrentSession();

        return topology.init(credentials.username, credentials.password)
            .thenCompose(view -> view.getLocalServers().collect())
            .onSuccess(unused -> SessionWrapper.setUsername(session, credentials.username))
            .thenApply(unused -> {
                SessionIdData sessionIdData = new SessionIdData();
                sessionIdData.setSessionId(DrUtils.base64Encode(session.getId()));
                return sessionIdData;
            })
            .onSuccess(unused -> session.returnSession())
            .onError(unused -> session.returnSession());
    }

    @Override
    public boolean requireAuthentication() {
        return false;
    }

}
