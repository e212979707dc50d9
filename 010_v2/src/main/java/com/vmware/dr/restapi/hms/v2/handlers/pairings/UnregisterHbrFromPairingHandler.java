/*
 * Handles unregisterVrServerInPairing by removing a replication server from the HMS server named
 * by vrId. It first checks synchronously that vrId belongs to the pairing. It then performs the
 * remote login check, confirms the replication server belongs to vrId, looks up that HMS server,
 * and finally calls HbrActionsProvider.unregister. The request body is not read, and both
 * identifiers come from constructor arguments.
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

@ApiEndpointHandler(
      name = "unregisterVrServerInPairing",
      version = HandlerVersion.V2,
      module = "vr")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UnregisterHbrFromPairingHandler implements HmsRequestHandler {

   /**
    * String form of the replication server's managed object reference.
    */
   private final String _replicationServerId;
   /**
    * Identifier of the HMS server in the pairing, used both as the membership scope and for the
    * server lookup.
    */
   private final String _vrId;

   public UnregisterHbrFromPairingHandler(final String replicationServerId, final String vrId) {
      _replicationServerId = replicationServerId;
      _vrId = vrId;
   }

   @Override
   public Promise<Task> handle(DrData input,
         HmsHandlerContext context) {
      ManagedObjectReference hbrMoref = VmodlTranslator.stringToMoref(_replicationServerId);
      // An identifier outside the pairing fails at once, before any remote call.
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      // Here isObjectPartOfServer is scoped by vrId itself, whereas the register handlers pass a
      // VC guid.
      return RequestValidationUtils.checkRemoteLogin(context)
            .thenCompose($ -> RequestValidationUtils.isObjectPartOfServer(hbrMoref, _vrId, context.view())
            .thenCompose(isObjectPartOfServer -> {
               // A replication server not owned by vrId is reported as not found, so the lookup
               // and unregister steps are skipped.
               if (!isObjectPartOfServer) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               }
               // The looked-up server flows into the outer thenCompose, which performs the
               // unregister call.
               return ((HmsServersView) (context.view())).getHmsBy(_vrId);
            })).thenCompose(hmsServer -> HbrActionsProvider.unregister(hmsServer, hbrMoref));
   }
}
