/*
 * Handles the "getAllVrServers" endpoint by taking the HMS service from the request's external
 * server and passing it to HbrInfoProvider.getAllHbrs, which returns a promise of the list of all
 * replication servers. The request input is not read; the handler has no state and no constructor
 * arguments.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replicationservers;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;

/**
 *
 * Get all host-based replication(HBR) servers.
 *
 * @see HbrInfoProvider#getAllHbrs
 */
@ApiEndpointHandler(name = "getAllVrServers", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetAllHbrsHandler implements HmsRequestHandler {

   /**
    * {@inheritDoc}
    */
   @Override
   public Promise<DrDataList<ReplicationServerInfo>> handle(DrData input,
         HmsHandlerContext context) {
      // The cast requires the context's external server to be an HmsServer; any other server type
      // throws ClassCastException before any remote call is made.
      final HmsService hmsService = ((HmsServer) context.extServer()).service();
      return HbrInfoProvider.getAllHbrs(hmsService);
   }

}
