/*
 * Registers a replication server VM on the request's local extension server, with no pairing
 * involved. The request body is a plain string holding the VM moref. handle checks that the moref
 * belongs to the local server's vc, identified by its guid. Only then does it call
 * HbrActionsProvider.register, whose promise becomes the task returned to the caller.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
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

@ApiEndpointHandler(name = "registerVrServer",
         version = HandlerVersion.DEFAULT)
@DrInputType(StringDrData.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RegisterHbrHandler implements HmsRequestHandler {
   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      // The cast relies on the body being the StringDrData that @DrInputType declares for this
      // endpoint.
      final ManagedObjectReference vmMoRef = VmodlTranslator.stringToMoref(((StringDrData) input).getValue());

      // Unlike the in-pairing variant, the target is always the local extension server from the
      // context, never one looked up by id.
      final HmsServer hmsServer = (HmsServer) context.extServer();
      return RequestValidationUtils.isObjectPartOfServer(
            vmMoRef, hmsServer.vc().guid(), context.view())
            .thenCompose(
                  validationResult -> {
                     // A moref outside the local vc is reported as not found, so register is never
                     // reached for it.
                     if (!validationResult) {
                        return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                     }
                     return HbrActionsProvider.register(hmsServer, vmMoRef);
                  });
   }
}
