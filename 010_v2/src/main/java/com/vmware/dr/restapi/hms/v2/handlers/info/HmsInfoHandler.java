/*
 * Answers the v2 getVrInfo request with a VrmsInfo describing one HMS server. The handler ignores
 * its input and passes the context's external server to HmsInfoProvider.hmsInfo, which gathers the
 * server details and the vCenter name.
 */
package com.vmware.dr.restapi.hms.v2.handlers.info;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.VrmsInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getVrInfo", version = HandlerVersion.V2,
         module = "vr")
@DrInputType
public class HmsInfoHandler implements HmsRequestHandler {
   @Override
   public Promise<VrmsInfo> handle(DrData input,
                                  HmsHandlerContext context) {
      // extServer() must be an HmsServer, or the cast throws ClassCastException. The provider's
      // promise is returned unchanged.
      return HmsInfoProvider.hmsInfo((HmsServer) context.extServer());
   }
}
