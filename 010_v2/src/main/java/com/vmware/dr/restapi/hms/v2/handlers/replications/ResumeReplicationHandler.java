/*
 * Serves the resumeReplication endpoint by turning the replication id into a managed object
 * reference and handing it to an ActionReplicationActor. The actor also gets the HMS server, pair
 * setup and servers view taken from the request context. The actor's resume promise yields a list
 * of tasks, and the handler reduces that list to a single Task, so a caller receives a task to
 * follow under the 202 Accepted status rather than a finished result.
 */
package com.vmware.dr.restapi.hms.v2.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v2.utils.VmodlTranslator;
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
  name = "resumeReplication",
  version = HandlerVersion.V2,
  module = "vr")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ResumeReplicationHandler implements HmsRequestHandler
{
   /**
    * Raw id string from the factory, stored unchanged and only converted to a reference when
    * handle runs.
    */
   private final String _replicationId;

   public ResumeReplicationHandler(String replicationId) {
      this._replicationId = replicationId;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context)
   {
      ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_replicationId);
      ActionReplicationActor.ReplicationActionsConfig config = new ActionReplicationActor.ReplicationActionsConfig(groupRef);
      // The context parts are cast to their HMS types, so a context of any other kind fails here
      // with ClassCastException before the actor is built.
      ActionReplicationActor replicationActor = new ActionReplicationActor(config,
         (HmsServer) context.extServer(), (HmsPairSetup) context.pairSetup(), (HmsServersView) context.view());

      return replicationActor.handleResumeAction().thenCompose(taskList -> {
         // An empty list is never resolved as null; it becomes a rejected promise with a generic
         // internal server error and the localized resume failure text.
         if (taskList.isEmpty()) {
            return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
               RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR, HmsL10N.localize("replicationError.resume.failed")));
         }
         // Only the first task reaches the response; any further tasks in the list are dropped.
         return Promises.resolve(taskList.get(0));
      });
   }
}
