/*
 * Serves the V2 getServerInfo endpoint of the srm module. It reads no request body and answers
 * with the SrmInfo of the server that the handler context points at, which it builds through a new
 * ServerInfoProvider on each call.
 */
package com.vmware.dr.restapi.srm.v2.handlers.info;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.models.SrmInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(
      name = "getServerInfo",
      version = HandlerVersion.V2,
      module = "srm"
   )
   @DrInputType
   public class ServerInfoHandler implements SrmRequestHandler {

   @Override
   public Promise<SrmInfo> handle(DrData input, SrmHandlerContext context) {
      ServerInfoProvider provider = new ServerInfoProvider();
      // The cast assumes the context's extension server is an SrmServer. Any other type throws
      // ClassCastException here, before a promise exists.
      return provider.srmInfo((SrmServer)context.extServer());
   }
}
