/*
 * Handles registerVrServerInPairing by registering a VM with the HMS server named by the vrId path
 * value rather than the one in the context. The steps run in a fixed order. First the pairing
 * membership of vrId is checked synchronously. Then come a remote login check, a lookup of the HMS
 * server by vrId, a check that the VM is on that server's VC, and finally the registration through
 * HbrActionsProvider. Any failed step rejects the returned promise and skips the rest.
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
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Handler for registering a VM as an HBR server within a pairing
 */
@ApiEndpointHandler(
      name = "registerVrServerInPairing",
      version = HandlerVersion.V2,
      module = "vr")
@DrInputType(StringDrData.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RegisterHbrInPairingHandler implements HmsRequestHandler {
   /**
    * Identifier of the target HMS server, supplied by the factory as the vrId constructor
    * argument.
    */
   private final String _vrId;

   public RegisterHbrInPairingHandler(final String vrId){
      _vrId = vrId;
   }

   /**
    * Registers the VM given as input with the HMS server of the pairing.
    * The VM must be on the VC of that HMS server, which may require a remote login.
    */
   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      // The VM reference is built first but used only after the checks below have passed.
      ManagedObjectReference vmMoRef = VmodlTranslator.stringToMoref(((StringDrData) input).getValue());
      // This check returns a plain boolean, so its failure comes back as an already rejected
      // promise without any asynchronous call; an unknown vrId yields not found.
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }
      // The remote login check must succeed before getHmsBy is called. The view is cast to
      // HmsServersView so the server can be looked up by id.
      return RequestValidationUtils.checkRemoteLogin(context)
            .thenCompose($ -> ((HmsServersView) (context.view())).getHmsBy(_vrId))
            .thenCompose(hmsServer -> RequestValidationUtils.isObjectPartOfServer(vmMoRef, hmsServer.vc().guid(),
                  context.view())
                  .thenCompose(isObjectPartOfServer -> {
                  // A VM on another VC is a bad request here rather than a missing resource. The
                  // error carries two arguments: the input string and the target VC guid.
                  if (!isObjectPartOfServer) {
                     return Promises.reject(RestExceptionsFactory.getBadRequestException(RestExceptionsFactory.ERROR_CODE.CONFIGURE_HBR_VM_NOT_ON_TARGET_VC,
                                                                                         new Object[]{((StringDrData) input).getValue(),
                                                                                         hmsServer.vc().guid()}));
                  }
                  // Registration runs only after every check above has passed.
                  return HbrActionsProvider.register(hmsServer, vmMoRef);
            }));
   }
}
