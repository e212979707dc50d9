/*
 * Unregisters a replication server from a paired extension server. It follows the same chain as
 * the reconnect handler but ends in HbrActionsProvider.unregister. An unknown vrId is rejected
 * synchronously. Otherwise the remote login is checked, the code verifies that vrId owns the
 * replication server, and the server is looked up. The unregister call's promise then becomes the
 * returned task.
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

@ApiEndpointHandler(name = "unregisterVrServerInPairing",
         version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UnregisterHbrFromPairingHandler implements HmsRequestHandler {
   /**
    * Moref string of the replication server to remove; parsed into hbrMoref at the start of each
    * handle call.
    */
   private final String _replicationServerId;
   private final String _vrId;

   public UnregisterHbrFromPairingHandler(String replicationServerId, String vrId) {
      _replicationServerId = replicationServerId;
      _vrId = vrId;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      final ManagedObjectReference hbrMoref = VmodlTranslator.stringToMoref(_replicationServerId);

      // Fails fast from context data alone, so no promise stage runs for an id outside the
      // pairing.
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      return RequestValidationUtils.checkRemoteLogin(context)
            .thenCompose(v -> RequestValidationUtils.isObjectPartOfServer(
                  hbrMoref, _vrId, context.view()))
            .thenCompose(
                  validationResult -> {
                     // A replication server not owned by that id yields not found, so unregister
                     // is never called for it.
                     if (!validationResult) {
                        return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                     }
                     return ((HmsServersView) context.view()).getHmsBy(_vrId);
                  })
            .thenCompose(hmsServer -> HbrActionsProvider.unregister(hmsServer, hbrMoref));
   }
}
