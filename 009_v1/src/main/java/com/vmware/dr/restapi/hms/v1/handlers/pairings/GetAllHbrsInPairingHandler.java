/*
 * Lists the replication servers registered with one of the two VR management servers of a
 * pairing, the one whose ID the request names. An ID outside the pairing is not found; the remote
 * server is read only over a remote login.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replicationservers.HbrInfoProvider;
import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfo;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@ApiEndpointHandler(name = "getAllVrServersInPairing", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetAllHbrsInPairingHandler implements HmsRequestHandler {
   private final String _vrId;

   public GetAllHbrsInPairingHandler(String vrId) {
      _vrId = vrId;
   }

   @Override
   public Promise<DrDataList<ReplicationServerInfo>> handle(DrData input,
                                                            HmsHandlerContext context) {
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      return RequestValidationUtils.checkRemoteLogin(context)
            .thenCompose(v -> ((HmsServersView) context.view()).getHmsBy(_vrId))
            .thenCompose(hmsServer -> HbrInfoProvider.getAllHbrs(hmsServer.service()));
   }
}
