/*
 * Ends the caller's current server session and answers with an empty body. The annotation sets the
 * success status to 204 No Content.
 */
package com.vmware.dr.restapi.config.v1.handlers.authentication;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.data.VoidDrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrConfigRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.DrConfigHandlerContext;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.vmomi.server.session.Session;

import javax.ws.rs.core.Response;

@ConfigApiEndpointHandler(
      apiEndpoint = @ApiEndpointHandler(
            name = "deleteSession"
      )
)
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteSessionHandler implements DrConfigRequestHandler {

   @Override
   public Promise<VoidDrData> handle(DrData input, DrConfigHandlerContext context) {
      // The lookup and destroySession both run synchronously, before the promise exists, so their
      // work is finished by the time handle returns.
      Session session = DrSessionManager.getCurrentSession();
      DrSessionManager.destroySession(session);

      // The promise is already resolved because nothing remote is awaited. VoidDrData carries no
      // fields, which matches a 204 reply that has no body.
      return Promises.resolve(new VoidDrData());
   }
}
