/*
 * Serves the getServerInfo endpoint for the srm module. The handler ignores its input and builds
 * the SRM description of the context's extension server through a new ServerInfoProvider. It
 * returns the provider's promise unchanged, so a failed VC name or base info fetch rejects the
 * request.
 */
package com.vmware.dr.restapi.srm.v1.handlers.info;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.models.SrmInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getServerInfo", version = HandlerVersion.V1, module = "srm")
@DrInputType
public class ServerInfoHandler implements SrmRequestHandler {

   @Override
   public Promise<SrmInfo> handle(DrData input, SrmHandlerContext context) {
      final ServerInfoProvider provider = new ServerInfoProvider();
      // The cast requires the context's extension server to be an SrmServer; any other type throws
      // before a promise is returned.
      return provider.srmInfo((SrmServer) context.extServer());
   }
}
