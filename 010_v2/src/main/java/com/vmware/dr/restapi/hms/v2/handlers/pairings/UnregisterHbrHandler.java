/*
 * Handles unregisterVrServer by removing a replication server from the HMS server taken from the
 * handler context. The replication server id comes from the constructor, not the request body. The
 * id is converted to a managed object reference, checked to belong to that HMS server, and only
 * then passed to HbrActionsProvider.unregister.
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
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
      name = "unregisterVrServer",
      version = HandlerVersion.V2,
      module = "vr")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UnregisterHbrHandler implements HmsRequestHandler {
   /**
    * Replication server id in string form, parsed with VmodlTranslator when the request is
    * handled.
    */
   private final String replicationServerId;

   public UnregisterHbrHandler(String replicationServerId) {
      this.replicationServerId = replicationServerId;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      ManagedObjectReference hbrMoRef = VmodlTranslator.stringToMoref(replicationServerId);
      HmsServer hmsServer = (HmsServer) context.extServer();
      // Ownership is checked against the HMS server's own guid, not its VC guid as in
      // registration.
      return RequestValidationUtils.isObjectPartOfServer(hbrMoRef, hmsServer.guid(), context.view())
            .thenCompose(isObjectPartOfServer -> {
               if (!isObjectPartOfServer) {
                  // An id that does not belong to this server yields not found, and no unregister
                  // call is made.
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               }
               return HbrActionsProvider.unregister(hmsServer, hbrMoRef);
            });
   }
}
