/*
 * Opens a session to the paired remote server for the createRemoteSession endpoint, answering with
 * no content on success. handle first refuses self-pairs, then materializes the pair-server
 * promise so its failure can be inspected instead of propagating. A working connection resolves
 * with DrData.EMPTY at once. A pair-setup failure caused by NotAuthenticated triggers
 * topology.loginPair with the caller's credentials, and any other failure is rejected unchanged.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.authentication.AuthUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRemoteLoginRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsRemoteLoginHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.fault.NotAuthenticated;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "createRemoteSession",
        version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class RemoteLoginHandler implements HmsRemoteLoginRequestHandler {
   private static final Logger LOGGER = LoggerFactory.getLogger(RemoteLoginHandler.class);

   @Override
   public Promise<DrData> handle(DrData input, HmsRemoteLoginHandlerContext context) {
      HmsPairSetup pairSetup = (HmsPairSetup) context.pairSetup();

      // This refusal is thrown from handle itself rather than returned as a rejected promise, so
      // it reaches the caller synchronously.
      if (pairSetup.isSelfPair()) {
         LOGGER.warn("Login operation to remote self-paired VRMS is forbidden.");
         throw RestExceptionsFactory.getBadRequestException(
               RestExceptionsFactory.ERROR_CODE.UNSUPPORTED_ROBO_REMOTE_LOGIN_REQUEST);
      }

      return pairSetup.getPairServer()
            .materialize()
            .thenCompose(serverResult -> {
               if (serverResult.isSuccessful()) {
                  // An already working connection needs no login, so the caller's credentials are
                  // never used on this path.
                  return Promises.resolve(DrData.EMPTY);
               } else {
                  Exception pairSetupException = serverResult.getError();
                  // Only an unauthenticated pair connection is retried with the caller's credentials
                  if (pairSetupException instanceof PairSetup.PairSetupException &&
                        pairSetupException.getCause() instanceof NotAuthenticated) {
                     // The context must also implement GetTopology for this cast to hold.
                     Topology topology = ((GetTopology) context).get();
                     AuthUtils.Credentials credentials = context.getCredentials();
                     return topology.loginPair(
                           pairSetup, credentials.username, credentials.password)
                           .thenApply(v -> DrData.EMPTY);
                  }
                  // Any other error, including a NotAuthenticated that is not wrapped in a
                  // PairSetupException, is passed through as is.
                  return Promises.reject(serverResult.getError());
               }
            });
   }
}
