/*
 * Starts a reprotect of a recovery plan and answers with the resulting task. handle stores the
 * request body in the inherited _input field and passes the local server guid and view to
 * AbstractActionRecoveryPlanHandler. runRecoveryPlan, the override that base class declares,
 * supplies the operation itself: a reprotect call on the given RecoveryManager, whose task
 * reference is returned as a promise.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.ReprotectPlanSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Handles reprotection of recovery plan
 *
 */
@ApiEndpointHandler(
      name = "runReprotect",
      version = HandlerVersion.V2,
      module = "srm")
@DrInputType(ReprotectPlanSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ReprotectRecoveryPlanHandler extends AbstractActionRecoveryPlanHandler implements
      SrmRequestHandler {

   public ReprotectRecoveryPlanHandler(String planId) {
      super(planId);
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // _input must be assigned before calling super.handle, because runRecoveryPlan casts it to
      // ReprotectPlanSpec; the instance therefore holds state for one request.
      _input = input;
      return super.handle(((SrmServer) context.extServer()).guid(), (SrmServersView) context.view());
   }

   @Override
   protected Promise<ManagedObjectReference> runRecoveryPlan(ManagedObjectReference planRef,
         RecoveryManager recoveryManager) {
      // The cast relies on DrInputType declaring ReprotectPlanSpec as this endpoint's input type.
      ReprotectPlanSpec reprotectPlanSpec = (ReprotectPlanSpec) _input;
      FuturePromise<ManagedObjectReference> reprotectPlanFP = new FuturePromise<>();
      // Only the forced flag is taken from the spec; the FuturePromise is resolved with the task
      // reference reported by reprotect.
      recoveryManager.reprotect(planRef, reprotectPlanSpec.isForced(), reprotectPlanFP);
      return reprotectPlanFP;
   }
}
