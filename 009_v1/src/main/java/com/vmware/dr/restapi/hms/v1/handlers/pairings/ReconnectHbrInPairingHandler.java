/*
 * Reconnects a replication server that belongs to a paired extension server, using the two ids the
 * factory passes in. handle runs a fixed chain of stages. A synchronous check confirms that vrId
 * is part of the pairing, then the remote login is checked, then the code verifies that the
 * replication server belongs to vrId. Finally it looks up that server and calls the reconnect
 * action. A rejection at any stage skips every later stage and becomes the rejection of the
 * returned task promise.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Represents the handler to reconnect a VR server in pairing.
 * Input: replicationServerId
 * Output: {@link Task}
 */
@ApiEndpointHandler(name = "reconnectVrServerInPairing",
         version = HandlerVersion.DEFAULT)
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
      // Parsed once up front, so the ownership check and the reconnect call both use the same
      // moref.
      ManagedObjectReference hbrMoref = VmodlTranslator.stringToMoref(_replicationServerId);

      // Decided synchronously from the context alone, so an unknown vrId is answered as not found
      // before the login check starts.
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // The login is checked first, so a failed login rejects the chain before the ownership query
      // runs.
      return RequestValidationUtils.checkRemoteLogin(context)
            .thenCompose(v -> RequestValidationUtils.isObjectPartOfServer(
                  hbrMoref, _vrId, context.view()))
            .thenCompose(
                  validationResult -> {
                     // A replication server not owned by _vrId is reported as not found, the same
                     // as an unknown pairing, rather than as a bad request.
                     if (!validationResult) {
                        return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                     }
                     return ((HmsServersView) context.view()).getHmsBy(_vrId);
                  })
            .thenCompose(hmsServer -> HbrActionsProvider.reconnect(hmsServer, hbrMoref));
   }
}
