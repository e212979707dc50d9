/*
 * Reads one replication server registered with one of the two VR management servers of a
 * pairing. A VR ID outside the pairing, or a replication server that VR does not hold, is not
 * found; the remote server is read only over a remote login.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replicationservers.HbrInfoProvider;
import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfo;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getVrServerInPairing", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetHbrInPairingHandler implements HmsRequestHandler {
   /**
    * String form of a managed object reference; handle turns it into a reference with
    * VmodlTranslator.stringToMoref.
    */
   private final String _replicationServerId;
   /**
    * ID of the VR management server to read from, which must be one of the two servers of the
    * pairing.
    */
   private final String _vrId;

   public GetHbrInPairingHandler(String replicationServerId, String vrId) {
      _replicationServerId = replicationServerId;
      _vrId = vrId;
   }

   @Override
   public Promise<ReplicationServerInfo> handle(DrData input, HmsHandlerContext context) {
      // The reference is built once, before any check, so the ownership check and the final lookup
      // use the same reference.
      final ManagedObjectReference hbrMoref = VmodlTranslator.stringToMoref(_replicationServerId);

      // The pairing check needs no remote call, so an ID outside the pairing rejects at once,
      // before any remote login is tried.
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // The remote login must succeed before the ownership check and getHmsBy use the view,
      // because the chosen VR may be the remote server.
      return RequestValidationUtils.checkRemoteLogin(context)
            .thenCompose(v -> RequestValidationUtils.isObjectPartOfServer(
                  hbrMoref, _vrId, context.view()))
            .thenCompose(validationResult -> {
               // False means the replication server is not registered with that VR, which is
               // reported as not found, the same as an ID outside the pairing.
               if (!validationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               }
               // The view is cast to HmsServersView to find the server by _vrId, and that server's
               // service then feeds getSingleHbr.
               return ((HmsServersView) context.view()).getHmsBy(_vrId);
            })
            .thenCompose(hmsServer -> HbrInfoProvider.getSingleHbr(hmsServer.service(), hbrMoref));
   }
}
