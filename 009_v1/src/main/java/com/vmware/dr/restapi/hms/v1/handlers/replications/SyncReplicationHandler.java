/*
 * Serves the syncReplication endpoint with the same flow as resume, but calls the actor's sync
 * action. The replication id is parsed into a managed object reference and placed in a
 * ReplicationActionsConfig. The config goes to an ActionReplicationActor built from the HMS
 * server, pair setup and servers view in the context. Whatever task list the sync promise yields
 * is reduced to one Task, and success is reported as 202 Accepted.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
  name = "syncReplication",
  version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class SyncReplicationHandler implements HmsRequestHandler
{
   /**
    * Replication id string exactly as passed to the constructor; parsing is deferred to handle.
    */
   private final String _replicationId;

   public SyncReplicationHandler(String replicationId) {
      this._replicationId = replicationId;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context)
   {
      ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_replicationId);
      ActionReplicationActor.ReplicationActionsConfig config = new ActionReplicationActor.ReplicationActionsConfig(groupRef);
      ActionReplicationActor replicationActor = new ActionReplicationActor(config,
         (HmsServer) context.extServer(), (HmsPairSetup) context.pairSetup(), (HmsServersView) context.view());

      return replicationActor.handleSyncAction().thenCompose(taskList -> {
         // If sync produces no task there is nothing to report, so the promise is rejected with an
         // internal server error using the localized sync failure message.
         if (taskList.isEmpty()) {
            return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
               RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR, HmsL10N.localize("replicationError.sync.failed")));
         }
         // Responds with the first task only, even when the actor returned several.
         return Promises.resolve(taskList.get(0));
      });
   }
}
