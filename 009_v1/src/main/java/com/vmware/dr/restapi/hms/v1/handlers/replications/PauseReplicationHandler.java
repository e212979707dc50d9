/*
 * Pauses one replication group and responds with 202 Accepted and the task that was started. The
 * replication id is turned into a group reference. ActionReplicationActor then does the pause
 * against the HMS server, pairing and view from the context. Only the first task it returns is
 * sent back, and an empty task list is reported as an internal server error.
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

/**
 * Handles pausing a replication.
 *
 */
@ApiEndpointHandler(name = "pauseReplication", version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class PauseReplicationHandler implements HmsRequestHandler {
    private final String _replicationId;

    public PauseReplicationHandler(String replicationId) {
        _replicationId = replicationId;
    }

    @Override
    public Promise<Task> handle(DrData input, HmsHandlerContext context) {
        // The path parameter is a string form of the group's managed object reference, not a VM
        // id.
        ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_replicationId);
        ActionReplicationActor.ReplicationActionsConfig config =
                new ActionReplicationActor.ReplicationActionsConfig(groupRef);
        ActionReplicationActor replicationActor = new ActionReplicationActor(config,
                (HmsServer) context.extServer(),
                (HmsPairSetup) context.pairSetup(),
                (HmsServersView) context.view());

        return replicationActor.handlePauseAction().thenCompose(taskList -> {
            // An empty list means no pause task was started, which is reported as a localized
            // internal error instead of success.
            if (taskList.isEmpty()) {
                return Promises.reject(
                        RestExceptionsFactory.getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE
                                .GENERAL_INTERNAL_SERVER_ERROR, HmsL10N.localize("replicationError.pause.failed")));
            }
            // Any tasks after the first are dropped from the response.
            return Promises.resolve(taskList.get(0));
        });
    }
}
