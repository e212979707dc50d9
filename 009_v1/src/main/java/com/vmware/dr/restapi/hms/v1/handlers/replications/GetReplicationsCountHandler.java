/*
 * Serves getReplicationsCount, which takes no parameters. It builds a ReplicationsProvider from
 * the HMS server and pair setup in the request context and returns the provider's CountData
 * promise directly, without reading the request body.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.ReplicationsProvider;
import com.vmware.dr.restapi.hms.v1.models.CountData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getReplicationsCount", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetReplicationsCountHandler implements HmsRequestHandler {
   @Override
   public Promise<CountData> handle(DrData input, HmsHandlerContext context) {
      HmsServer server = context.extServer();
      HmsPairSetup pairSetup = context.pairSetup();
      // A fresh provider is built on each call because it is bound to this request's server and
      // pair setup.
      ReplicationsProvider replicationsProvider = new ReplicationsProvider(server, pairSetup);
      return replicationsProvider.getReplicationsCount();
   }
}
