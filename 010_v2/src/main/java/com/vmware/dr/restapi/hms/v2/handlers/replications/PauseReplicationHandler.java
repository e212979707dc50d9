/*
 * Serves pauseReplication and replies with HTTP 202 Accepted. The replication ID string is turned
 * into a managed object reference, which is wrapped in a ReplicationActionsConfig. That config
 * goes to an ActionReplicationActor together with the context's server, pair setup and view. The
 * actor's pause action yields a list of tasks: the handler returns the first one as the response
 * Task, or rejects with an internal server error when the list is empty.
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

@ApiEndpointHandler(name = "pauseReplication", version = HandlerVersion.V2, module = "vr")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class PauseReplicationHandler implements HmsRequestHandler {
   /**
    * String form of the group reference, converted by VmodlTranslator.stringToMoref on each handle
    * call.
    */
   private final String _replicationId;

   public PauseReplicationHandler(String replicationId){
      _replicationId = replicationId;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_replicationId);
      ActionReplicationActor.ReplicationActionsConfig actionConfig =
          new ActionReplicationActor.ReplicationActionsConfig(groupRef);
      ActionReplicationActor replicationActor = new ActionReplicationActor(
          actionConfig,
          (HmsServer) context.extServer(),
          (HmsPairSetup) context.pairSetup(),
          (HmsServersView) context.view()
      );
      // Only the first task is returned, even if the actor produces several.
      return replicationActor.handlePauseAction()
          .thenCompose(taskList -> {
             // An empty list leaves no task to report, so the promise is rejected as a general
             // internal server error carrying the localized replicationError.pause.failed message
             // instead of resolving with nothing.
             if( taskList.isEmpty() ) {
                return Promises.reject(RestExceptionsFactory.getInternalServerErrorException
                    (RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR,
                     HmsL10N.localize("replicationError.pause.failed")));
             }else{
                return Promises.resolve((Task) taskList.get(0));
             }
          });
   }
}
