/*
 * REST handler that reconnects a replication server belonging to a server that is part of the
 * pairing, named by vrId. It first checks synchronously that vrId belongs to the pairing, then
 * verifies the remote login. It next checks that the HBR moref belongs to vrId, loads that HMS
 * from the view and delegates to HbrActionsProvider.reconnect. Any failed check rejects with
 * resource-not-found; success answers 202 Accepted.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "reconnectVrServerInPairing", version = HandlerVersion.V2, module = "vr")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ReconnectHbrInPairingHandler implements HmsRequestHandler {

   private final String _replicationServerId;
   private final String _vrId;

   public ReconnectHbrInPairingHandler(String replicationServerId, String vrId) {
      _replicationServerId = replicationServerId;
      _vrId = vrId;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {

      ManagedObjectReference hbrMoref = VmodlTranslator.stringToMoref(_replicationServerId);

      // This check is synchronous and runs before any remote call, so an unknown vrId fails
      // without contacting the other site.
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // The login result itself is ignored; only a failed login matters, because it rejects the
      // rest of the chain.
      return RequestValidationUtils.checkRemoteLogin(context)
         .thenCompose(unused -> RequestValidationUtils.isObjectPartOfServer(hbrMoref, _vrId, context.view()))
         .thenCompose(validationResult -> {
            if (!validationResult) {
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }

            // The server is looked up by vrId instead of taking context.extServer(), so reconnect
            // acts on the HMS that owns the HBR; the cast requires the context view to be an
            // HmsServersView.
            return ((HmsServersView) context.view()).getHmsBy(_vrId);
         })
         .thenCompose((HmsServer hmsServer) -> HbrActionsProvider.reconnect(hmsServer, hbrMoref));
   }
}
