/*
 * Resumes one replication group. The id is turned into a group managed object ref, and a
 * replication actor built from the context's HMS server, pair setup and view performs the resume.
 * Only the first task the actor returns is sent back. An empty task list is reported as an
 * internal server error.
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
 * Registered as resumeReplication and answered with 202 Accepted on success, since the returned
 * task completes later.
 */
@ApiEndpointHandler(
      name = "resumeReplication",
      version = HandlerVersion.DEFAULT)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ResumeReplicationHandler implements HmsRequestHandler {
   /**
    * Raw id from the request, kept as given; it is parsed into a ref on every handle call.
    */
   private final String _replicationId;

   public ResumeReplicationHandler(final String replicationId) {
      _replicationId = replicationId;
   }

   @Override
   public Promise<Task> handle(final DrData input, final HmsHandlerContext context) {
      // The replication id is the string form of the group ref and is converted back before use.
      final ManagedObjectReference groupRef = VmodlTranslator.stringToMoref(_replicationId);
      ActionReplicationActor.ReplicationActionsConfig config =
            new ActionReplicationActor.ReplicationActionsConfig(groupRef);
      // The context members are cast to their HMS types, so this handler is meant to run with an
      // HMS context.
      ActionReplicationActor replicationActor = new ActionReplicationActor(
            config,
            (HmsServer) context.extServer(),
            (HmsPairSetup) context.pairSetup(),
            (HmsServersView) context.view());

      // An empty task list means no resume was started, so the promise is rejected. Otherwise the
      // first task is returned and any further ones are dropped.
      return replicationActor.handleResumeAction()
            .thenCompose(
                  taskList ->
                        taskList.isEmpty() ?
                              Promises.reject(
                                 RestExceptionsFactory.getInternalServerErrorException(
                                       RestExceptionsFactory.ERROR_CODE
                                             .GENERAL_INTERNAL_SERVER_ERROR,
                                       HmsL10N.localize("replicationError.resume.failed"))) :
                              Promises.resolve(taskList.get(0)));
   }
}
