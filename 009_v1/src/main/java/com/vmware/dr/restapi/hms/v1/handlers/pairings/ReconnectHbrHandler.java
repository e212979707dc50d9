/*
 * REST handler that reconnects a replication server registered with the local HMS of the request
 * context. It parses the id into a moref and checks asynchronously that the object belongs to that
 * HMS, then delegates to HbrActionsProvider.reconnect; the request takes no body and success
 * answers 202 Accepted.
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
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = "reconnectVrServer", version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ReconnectHbrHandler implements HmsRequestHandler {

   /**
    * Holds the raw id from the request; it is turned into a moref on each handle call.
    */
   private final String replicationServerId;

   public ReconnectHbrHandler(String replicationServerId) {
      this.replicationServerId = replicationServerId;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      ManagedObjectReference hbrMoref = VmodlTranslator.stringToMoref(replicationServerId);
      HmsServer hmsServer = context.extServer();
      // The ownership check uses the local server's guid, so a moref that belongs to another
      // server is never passed to reconnect.
      return RequestValidationUtils.isObjectPartOfServer(hbrMoref, hmsServer.guid(), context.view())
         .thenCompose(validationResult -> {
            if (!validationResult) {
               // A failed check is reported as resource-not-found rather than as a validation
               // error.
               return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
            }
            return HbrActionsProvider.reconnect(hmsServer, hbrMoref);
         });
   }
}
