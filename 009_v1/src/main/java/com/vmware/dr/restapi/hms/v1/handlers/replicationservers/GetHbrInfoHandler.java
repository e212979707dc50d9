/*
 * Handles the "getVrServer" endpoint for one replication server. The string ID from the request is
 * turned into a managed object reference once, when the handler is built, and handle reuses it
 * with the HMS service from the context to call HbrInfoProvider.getSingleHbr. A missing server
 * makes the returned promise reject with a not-found exception.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replicationservers;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.ReplicationServerInfo;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Get information about a specific HBR.
 *
 * @see HbrInfoProvider#getSingleHbr
 */
@ApiEndpointHandler(name = "getVrServer", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetHbrInfoHandler implements HmsRequestHandler {

   /**
    * Set once in the constructor and only read by handle.
    */
   private final ManagedObjectReference _replicationServerMoref;

   /**
    * @param replicationServerId the ID of the replication server to get;
    * cannot be null
    */
   public GetHbrInfoHandler(String replicationServerId) {
      // Conversion happens at construction time, so a given handler instance always queries the
      // same server.
      _replicationServerMoref = VmodlTranslator.stringToMoref(replicationServerId);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Promise<ReplicationServerInfo> handle(DrData input,
         HmsHandlerContext context) {
      // Same HmsServer cast as the list handler; the request input is not used, only the stored
      // reference.
      final HmsService hmsService = ((HmsServer) context.extServer()).service();
      return HbrInfoProvider.getSingleHbr(hmsService, _replicationServerMoref);
   }
}
