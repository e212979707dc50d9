/*
 * Serves getReplicatedVmDisks for one replication. The replication id becomes a managed object
 * reference, which is checked to belong to the HMS server of the request context. Only then is it
 * handed to a ReplicatedVmDisksProvider with the pair setup and servers view. The returned disks
 * are wrapped in a DrDataList. A reference that is not part of the server ends in a not-found
 * error, and no disk lookup is made for it.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.ReplicatedVmDisk;
import com.vmware.dr.restapi.hms.v2.utils.RequestValidationUtils;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

@ApiEndpointHandler(name = "getReplicatedVmDisks", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetReplicatedVmDisksHandler implements HmsRequestHandler {
   /**
    * Kept as the raw string and converted to a managed object reference on each call to handle.
    */
   private final String _replicationId;

   public GetReplicatedVmDisksHandler(String replicationId) {
      _replicationId = replicationId;
   }

   @Override
   public Promise<DrDataList<ReplicatedVmDisk>> handle(DrData input,
                                                       HmsHandlerContext context) {

      //Extract Moref from request parameters
      ManagedObjectReference replicationRef = VmodlTranslator.stringToMoref(_replicationId);

      // The check uses the guid of the context's external server, so a replication that belongs to
      // another server fails even when its id is well formed.
      return RequestValidationUtils
         .isObjectPartOfServer(replicationRef, ((HmsServer) context.extServer()).guid(), context.view())
         .thenCompose(validationResult -> {
            // A false result rejects with not found. The provider is never created or called for a
            // replication outside this server.
            if (!validationResult) {
               return Promises.reject(
                  RestExceptionsFactory.getResourceNotFoundException());
            }
            // A new provider is made for each request that passes the check.
            ReplicatedVmDisksProvider replicatedVmDisksProvider = new ReplicatedVmDisksProvider();
            return replicatedVmDisksProvider.
               getReplicatedVmDisks(replicationRef, (HmsPairSetup) context.pairSetup(),
                                    (HmsServersView) context.view());
         })
         .thenApply(DrDataList::new);
   }
}
