/*
 * Answers getVrInfoInPairing for one server id. It rejects with a not-found error when the id does
 * not belong to the request's pairing; otherwise it returns the first entry that HmsInfoProvider
 * gives for that id.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.handlers.info.HmsInfoProvider;
import com.vmware.dr.restapi.hms.v2.models.VrmsInfo;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * Handler responsible for extracting the infrastructure information about a
 * vSphere Replication pairing, by querying the vSphere Replication HMS servers.
 */
@ApiEndpointHandler(name = "getVrInfoInPairing", version = HandlerVersion.V2, module = "vr")
@DrInputType
public class GetVrInfoInPairingHandler implements HmsRequestHandler {

   /**
    * Server id supplied through the factory's vrId argument and fixed for the life of the handler.
    */
   private final String _vrId;

   public GetVrInfoInPairingHandler(String vrId) {
      _vrId = vrId;
   }

   @Override
   public Promise<VrmsInfo> handle(DrData input, HmsHandlerContext context) {
      // The check runs before any query, so an id outside the pairing is rejected without calling
      // HmsInfoProvider.
      if (!RequestValidationUtils.isExtensionServerPartOfPairing(_vrId, context)) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      // Passing the id narrows the lookup, and only the first element of the result becomes the
      // response.
      return HmsInfoProvider.getHmsServerInfos(context.pairSetup(), _vrId)
            .thenApply(vrmsInfos -> vrmsInfos.get(0));

   }

}
