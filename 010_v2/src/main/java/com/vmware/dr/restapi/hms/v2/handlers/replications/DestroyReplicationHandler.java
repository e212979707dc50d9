/*
 * Handles the V2 destroyReplication request for one replication id, answering with HTTP 202. The
 * id is turned into a group reference, wrapped in a ReplicationActionsConfig with the
 * retain-replica-disks flag, and handed to an ActionReplicationActor together with the context's
 * server, pair setup and view; the first task the destroy action returns becomes the response.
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

@ApiEndpointHandler(name = "destroyReplication", version = HandlerVersion.V2, module = "vr")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DestroyReplicationHandler implements HmsRequestHandler {

   /**
    * The replication id string from the request, read as a managed object reference when the
    * request is handled.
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

      // The flag is set on the config before the actor is built, so the destroy action sees it.
      config.setRetainReplicaDisks(_retainReplicaDisks);

      ActionReplicationActor replicationActor = new ActionReplicationActor(
            config, (HmsServer) context.extServer(), (HmsPairSetup) context.pairSetup(),
            (HmsServersView) context.view());
      // An empty task list becomes an internal server error with a localized message; otherwise
      // only the first task is returned and any later ones are dropped.
      return replicationActor.handleDestroyAction()
            .thenCompose(taskList -> taskList.isEmpty() ?
                  Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
                        RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR,
                        HmsL10N.localize("replicationError.destroy.failed")))
                  : Promises.resolve((Task) taskList.get(0)));
   }
}
