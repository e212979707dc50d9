/*
 * Handles the createSession endpoint. If the topology in the handler context is not yet
 * authenticated, it logs in with the request's credentials and loads the local servers. It then
 * stores the user name on the current session and replies with that session's id in base64.
 * Because it does not require prior authentication, it can run on a request that carries
 * credentials but no session.
 */
package com.vmware.dr.restapi.srm.v1.handlers.authentication;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.AuthenticationRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.AuthHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.utils.DrUtils;
import com.vmware.dr.restapi.srm.v1.models.SessionIdData;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.vmomi.server.session.Session;

/**
 * Checks the user's credentials by initializing the topology of the current session
 * and returns the base64-encoded id of that session.
 *
 * If the topology is already authenticated, an empty result is returned.
 */
@ApiEndpointHandler(name = "createSession", module = "srm")
@DrInputType
public class AuthenticateHandler implements AuthenticationRequestHandler
{

   @Override
   public Promise<SessionIdData> handle(DrData input, AuthHandlerContext context)
   {

      // The context value is cast to TopologyImpl to reach isAuthenticated and init, so any other
      // implementation fails with ClassCastException.
      TopologyImpl topology = (TopologyImpl) ((GetTopology) context).get();

      // An already authenticated topology returns at once with a SessionIdData whose id is never
      // set, and no login or session lookup takes place.
      if (topology.isAuthenticated()) {
         SessionIdData emptyResult = new SessionIdData();
         return Promises.resolve(emptyResult);
      }

      AuthUtils.Credentials credentials = context.getCredentials();
      // The session is captured before the asynchronous chain starts, and every later step uses
      // this same reference.
      Session session = DrSessionManager.getCurrentSession();

      // Login runs first, then collecting the local servers, and only after both succeed are the
      // user name stored and the id built; the session is handed back on either outcome.
      return topology.init(credentials.username, credentials.password)
            .thenCompose(eventView -> eventView.getLocalServers().collect())
            .onSuccess(e -> SessionWrapper.setUsername(session, credentials.username))
            .thenApply(e -> {

               SessionIdData sessionIdData = new SessionIdData();
               // The raw session id is base64-encoded before it is placed in the response.
               sessionIdData.setSessionId(DrUtils.base64Encode(session.getId()));
               return sessionIdData;
            })
            .onSuccess(e -> session.returnSession()) // should return the session at success & error too to avoid leaks
            .onError(e -> session.returnSession());
   }

   /**
    * Returning false lets this endpoint run without an existing authenticated session, since it is
    * the call that sets one up.
    */
   @Override
   public boolean requireAuthentication()
   {

      return false;
   }
}
