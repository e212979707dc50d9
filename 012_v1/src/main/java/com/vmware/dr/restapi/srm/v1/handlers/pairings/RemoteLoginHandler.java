/*
 * Serves createRemoteSession by making sure the current pairing holds a session on the remote
 * server. If the pair server already resolves, nothing is done. If it fails only because the
 * remote side is not authenticated, a login is made with the request's credentials. Any other
 * failure is passed back unchanged. Success yields empty data, answered with status NO_CONTENT.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRemoteLoginRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmRemoteLoginHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
   name = "createRemoteSession",
   version = HandlerVersion.DEFAULT,
   module = "srm"
)
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class RemoteLoginHandler
   implements SrmRemoteLoginRequestHandler {
   @Override
   public Promise<DrData> handle(DrData input, SrmRemoteLoginHandlerContext context) {
      // The handler context gives a generic pair setup, and this handler relies on it being an SRM
      // one.
      SrmPairSetup pairSetup = (SrmPairSetup) context.pairSetup();

      return pairSetup.getPairServer()
         .materialize()
         .thenCompose(serverResult -> {
            if (serverResult.isSuccessful()) {
               // An existing working session needs no new login.
               return Promises.resolve(DrData.EMPTY);
            }

            Exception pairSetupException = serverResult.getError();
            // A login is attempted only for a PairSetupException whose cause is NotAuthenticated.
            // Every other error rejects with the original exception.
            if (!(pairSetupException instanceof PairSetup.PairSetupException)
                  || !(pairSetupException.getCause() instanceof NotAuthenticated)) {
               return Promises.reject(serverResult.getError());
            }

            // The cast assumes the context also implements GetTopology; otherwise it throws
            // ClassCastException.
            Topology topology = ((GetTopology) context).get();
            AuthUtils.Credentials credentials = context.getCredentials();

            // The login result is ignored. Only completion matters, and a failed login rejects the
            // returned promise.
            return topology.loginPair(pairSetup, credentials.username, credentials.password)
               .thenApply($ -> DrData.EMPTY);
         });
   }
}
