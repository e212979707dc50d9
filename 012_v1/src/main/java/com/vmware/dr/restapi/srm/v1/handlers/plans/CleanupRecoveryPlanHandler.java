/*
 * Handles the runCleanupTestRecovery endpoint, which cleans up after a test recovery of a plan. It
 * stores the CleanupTestPlanSpec input, then runs the shared plan-action flow with the external
 * server's GUID and view. Inside that flow it calls cleanupTest on the recovery manager and
 * responds 202 with the started task.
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
import com.vmware.dr.restapi.srm.v1.models.CleanupTestPlanSpec;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * API handler for cleanup plan test.
 */
@ApiEndpointHandler(name = "runCleanupTestRecovery", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(CleanupTestPlanSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CleanupRecoveryPlanHandler extends AbstractActionRecoveryPlanHandler implements SrmRequestHandler {

   public CleanupRecoveryPlanHandler(String planId) {
      super(planId);
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // This must be assigned before super.handle, because runRecoveryPlan casts and reads it
      // later in the chain.
      _input = input;
      return super.handle(context.extServer().guid(), context.view());
   }

   @Override
   protected Promise<ManagedObjectReference> runRecoveryPlan(ManagedObjectReference planRef, RecoveryManager recoveryManager) {
      // The cast relies on the input being a CleanupTestPlanSpec, as declared by @DrInputType.
      CleanupTestPlanSpec cleanupTestPlanSpec = (CleanupTestPlanSpec) _input;
      FuturePromise<ManagedObjectReference> cleanupPlanFP = new FuturePromise<>();
      // The forced flag is passed through unchanged, and the cleanup task reference arrives
      // through the FuturePromise callback.
      recoveryManager.cleanupTest(planRef, cleanupTestPlanSpec.isForced(), cleanupPlanFP);
      return cleanupPlanFP;
   }
}
