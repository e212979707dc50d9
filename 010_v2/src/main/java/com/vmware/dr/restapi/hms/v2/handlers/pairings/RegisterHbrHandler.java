/*
 * Handles the registerVrServer request by registering a VM with the HMS server taken from the
 * handler context. The input string becomes a managed object reference. The code then checks that
 * the VM belongs to that server's VC, and only then calls HbrActionsProvider.register. Success is
 * reported as ACCEPTED with a Task promise. A VM outside that VC rejects the promise with a
 * not-found error.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v2.utils.VmodlTranslator;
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

/**
 * Handler for registering a VM as an HBR server
 */
@ApiEndpointHandler(
      name = "registerVrServer",
      version = HandlerVersion.V2,
      module = "vr")
@DrInputType(StringDrData.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RegisterHbrHandler implements HmsRequestHandler {

   /**
    * Registers the VM given as input, which must be on the VC of the HMS server.
    */
   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      // The cast relies on the input being the StringDrData type declared by @DrInputType.
      ManagedObjectReference vmMoRef = VmodlTranslator.stringToMoref(((StringDrData) input).getValue());
      // The context's extension server is cast to HmsServer, and its VC guid scopes the membership
      // check below.
      HmsServer hmsServer = (HmsServer) context.extServer();
      // The membership check is asynchronous, so registration is chained with thenCompose and runs
      // only after it resolves to true.
      return RequestValidationUtils.isObjectPartOfServer(vmMoRef, hmsServer.vc().guid(), context.view())
            .thenCompose(isObjectPartOfServer -> {
               if (!isObjectPartOfServer) {
                  // A VM not on this VC is reported as not found, and no registration call is
                  // made.
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               }
               // The Task promise from HbrActionsProvider becomes the handler's result.
               return HbrActionsProvider.register(hmsServer, vmMoRef);
            });
   }
}
