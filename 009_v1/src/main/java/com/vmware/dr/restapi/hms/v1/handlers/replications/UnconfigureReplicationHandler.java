/*
 * Serves the unconfigureReplication endpoint, which differs from resume and sync only in carrying
 * a retainReplicaDisks choice. The replication id becomes a managed object reference inside a
 * ReplicationActionsConfig, and the flag is written into the config. The config, with the HMS
 * server, pair setup and servers view from the context, builds an ActionReplicationActor whose
 * unconfigure action yields a list of tasks. The first task is returned with a 202 Accepted
 * status.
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
  name = "unconfigureReplication",
  version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class UnconfigureReplicationHandler implements HmsRequestHandler
{
   private final String _replicationId;
   /**
    * Whether replica disks are kept; passed through to the actor config unchanged.
    */
   private final boolean _retainReplicaDisks;

   public UnconfigureReplicationHandler(String replicationId,
                                        boolean retainReplicaDisks) {
      this._replicationId = replicationId;
      this._retainReplicaDisks = retainReplicaDisks;
   }

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context)
   {
      ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_replicationId);
      ActionReplicationActor.ReplicationActionsConfig config = new ActionReplicationActor.ReplicationActionsConfig(groupRef);
      // The flag is set before the actor is constructed, so the actor receives a config that
      // already holds the caller's choice.
      config.setRetainReplicaDisks(_retainReplicaDisks);
      ActionReplicationActor replicationActor = new ActionReplicationActor(config,
         (HmsServer) context.extServer(), (HmsPairSetup) context.pairSetup(), (HmsServersView) context.view());

      return replicationActor.handleUnconfigureAction().thenCompose(taskList -> {
         // No task from unconfigure is reported as an internal server error with the localized
         // unconfigure failure text, not as a success with an empty body.
         if (taskList.isEmpty()) {
            return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(
               RestExceptionsFactory.ERROR_CODE.GENERAL_INTERNAL_SERVER_ERROR, HmsL10N.localize("replicationError.unconfigure.failed")));
         }
         // Only the first task is returned; any others are ignored.
         return Promises.resolve(taskList.get(0));
      });
   }
}
