/*
 * Serves getReplicationInfo by passing the replication id, as received, to a
 * SingleReplicationProvider together with the HMS server and pair setup from the request context.
 * The provider's promise of one ReplicationInfo is returned unchanged. No conversion to a managed
 * object reference and no ownership check is done in this handler.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.SingleReplicationProvider;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.ui.tools.reactive.Promise;

@ApiEndpointHandler(name = "getReplicationInfo", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetReplicationInfoHandler
   implements HmsRequestHandler
{
   /**
    * Created together with the handler and reused by every call to handle on this instance.
    */
   private final SingleReplicationProvider replicationsProvider = new SingleReplicationProvider();
   private final String _replicationId;

   public GetReplicationInfoHandler(String replicationId) {
      _replicationId = replicationId;
   }

   @Override
   public Promise<ReplicationInfo> handle(DrData input,
                                          HmsHandlerContext context) {

      HmsServer server = context.extServer();
      HmsPairSetup pairSetup = context.pairSetup();
      return replicationsProvider
         .getSingleReplicationInfo(server, pairSetup, _replicationId);
   }
}
