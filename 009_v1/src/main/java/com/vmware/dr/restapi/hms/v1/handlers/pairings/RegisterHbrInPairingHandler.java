/*
 * Registers a replication server VM on the paired extension server named by vrId, rather than on
 * the local one. handle rejects an unknown vrId at once and then checks the remote login. Next it
 * resolves the server for vrId and checks that the VM moref from the request body belongs to that
 * server's vc. Finally it calls HbrActionsProvider.register. Each stage runs only after the one
 * before it resolves, and the first rejection becomes the result.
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
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Represents a handler for registering a replication server.
 *
 * Input: vmMoRef
 * Output: {@link Task}
 */
@ApiEndpointHandler(name = "registerVrServerInPairing",
         version = HandlerVersion.DEFAULT)
@DrInputType(StringDrData.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RegisterHbrInPairingHandler implements HmsRequestHandler {
   /**
    * Id of the paired extension server; used both for the pairing membership check and to look up
    * the target server.
    */
   private final String _vrId;

   public RegisterHbrInPairingHandler(String vrId) {
      _vrId = vrId;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      final ManagedObjectReference vmMoRef = VmodlTranslator.stringToMoref(((StringDrData) input).getValue());

      // Runs before any promise is built, so an id outside the pairing fails without starting the
      // login check.
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      return RequestValidationUtils.checkRemoteLogin(context)
            .thenCompose(v -> ((HmsServersView) context.view()).getHmsBy(_vrId))
            .thenCompose(
                  hmsServer -> RequestValidationUtils.isObjectPartOfServer(
                        vmMoRef, hmsServer.vc().guid(), context.view())
                        .thenCompose(
                              validationResult -> {
                                 // Unlike the reconnect and unregister handlers, a VM outside the
                                 // target vc is a bad request rather than a not-found. The error
                                 // carries the raw input string and the target vc guid.
                                 if (!validationResult) {
                                    return Promises.reject(
                                          RestExceptionsFactory.getBadRequestException(
                                                RestExceptionsFactory.ERROR_CODE.CONFIGURE_HBR_VM_NOT_ON_TARGET_VC,
                                                ((StringDrData) input).getValue(),
                                                hmsServer.vc().guid()));
                                 }
                                 return HbrActionsProvider.register(hmsServer, vmMoRef);
                              }));
   }
}
