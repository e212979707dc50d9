/*
 * Reports the username recorded on the caller's current session, which is the value that
 * createSession stores after a successful login.
 */
package com.vmware.dr.restapi.config.v1.handlers.authentication;

import com.vmware.dr.restapi.config.v1.models.SessionInfo;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.vmomi.server.session.Session;

@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "getSession"
      )
)
@DrInputType
public class GetSessionHandler implements DrConfigRequestHandler {

   @Override
   public Promise<SessionInfo> handle(DrData input, DrConfigHandlerContext context) {
      SessionInfo result = new SessionInfo();
      // The username is read before returnSession, so the read still happens while this request
      // holds the session.
      Session session = DrSessionManager.getCurrentSession();
      // No remote call is made, and the value comes only from what is stored on the session
      // object.
      result.setUsername(SessionWrapper.getUsername(session));
      session.returnSession();
      // The result is complete at this point, so the promise is resolved immediately.
      return Promises.resolve(result);
   }
}
