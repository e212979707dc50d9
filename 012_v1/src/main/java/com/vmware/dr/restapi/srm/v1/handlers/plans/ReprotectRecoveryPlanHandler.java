/*
 * Starts a reprotect of a recovery plan as a task. handle stores the request body in the inherited
 * _input field, then delegates to the parent handler with the local server guid and the server
 * view. runRecoveryPlan is the override that issues the reprotect through the recovery manager and
 * returns the task reference.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.ReprotectPlanSpec;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Replies 202 Accepted, since reprotect runs as a task.
 */
@ApiEndpointHandler(name = "runReprotect", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(ReprotectPlanSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ReprotectRecoveryPlanHandler extends AbstractActionRecoveryPlanHandler
      implements SrmRequestHandler {

   public ReprotectRecoveryPlanHandler(final String planId) {
      super(planId);
   }

   @Override public Promise<Task> handle(final DrData input, final SrmHandlerContext context) {
      // _input must be set before delegating, because runRecoveryPlan reads it and casts it to
      // ReprotectPlanSpec.
      _input = input;
      return super.handle(((SrmServer) context.extServer()).guid(), (SrmServersView) context.view());
   }

   @Override protected Promise<ManagedObjectReference> runRecoveryPlan(ManagedObjectReference planRef, RecoveryManager recoveryManager) {
      ReprotectPlanSpec reprotectPlanSpec = (ReprotectPlanSpec) _input;
      FuturePromise<ManagedObjectReference> reprotectPlanFP = new FuturePromise<>();
      // The request's forced flag is passed through; the recovery manager completes the future
      // with the reprotect task reference.
      recoveryManager.reprotect(planRef, reprotectPlanSpec.isForced(), reprotectPlanFP);
      return reprotectPlanFP;
   }
}
