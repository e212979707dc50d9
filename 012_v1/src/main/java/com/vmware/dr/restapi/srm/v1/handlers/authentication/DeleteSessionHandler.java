/*
 * Handles deleteSession by looking up the session bound to the current request and destroying it
 * through DrSessionManager. It then resolves at once with an empty VoidDrData, which the status
 * annotation turns into 204 No Content. As a FreeRequestHandler it receives a FreeHandlerContext,
 * but it uses neither the context nor the input.
 */
package com.vmware.dr.restapi.srm.v1.handlers.authentication;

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

/**
 * This wrapper is supposed to delete DR user's session from SessionManager.
 *
 * Returns 204.
 */
@ApiEndpointHandler(name = "deleteSession", module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class DeleteSessionHandler implements FreeRequestHandler
{

   @Override
   public Promise<VoidDrData> handle(DrData input, FreeHandlerContext context)
   {

      // The session is destroyed synchronously before the promise is created, so the response is
      // resolved only after the session is gone.
      Session session = DrSessionManager.getCurrentSession();
      DrSessionManager.destroySession(session);
      return Promises.resolve(new VoidDrData());
   }
}
