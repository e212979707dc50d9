/*
 * Handles the destroyReplication endpoint by turning the replication id into a managed object
 * reference, building a destroy configuration for it and giving that to an ActionReplicationActor
 * along with the HMS server, pair setup and servers view from the request context. The actor's
 * destroy action yields a list of tasks, and the handler answers with the first one. On success
 * the endpoint reports Accepted, and when the list is empty it fails with an internal server
 * error.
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

@ApiEndpointHandler(name = "destroyReplication", version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DestroyReplicationHandler implements HmsRequestHandler {

   /**
    * Both values come from the factory's constructor arguments, in the order replicationId, then
    * retainReplicaDisks.
    */
   private final String _replicationId;
   private final boolean _retainReplicaDisks;

   public DestroyReplicationHandler(String replicationId, boolean retainReplicaDisks) {
      _replicationId = replicationId;
      _retainReplicaDisks = retainReplicaDisks;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {

      ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_replicationId);
      ActionReplicationActor.ReplicationActionsConfig config =
         new ActionReplicationActor.ReplicationActionsConfig(groupRef);
      // Set on the config before the actor is constructed, so the actor gets the flag together
      // with the group reference.
      config.setRetainReplicaDisks(_retainReplicaDisks);
      ActionReplicationActor replicationActor =
         new ActionReplicationActor(config,
                                    (HmsServer) context.extServer(),
                                    (HmsPairSetup) context.pairSetup(),
                                    (HmsServersView) context.view());

      // Only the first task is returned. An empty list would make get(0) throw, so it becomes a
      // rejected promise carrying a localized destroy-failure message instead.
      return replicationActor.handleDestroyAction()
         .thenCompose(taskList -> taskList.isEmpty() ?
            Promises.<Task>reject(
               RestExceptionsFactory.getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR,
                  HmsL10N.localize("replicationError.destroy.failed"))) :
            Promises.resolve(taskList.get(0)));
   }
}
