/*
 * Starts a failover of a recovery plan and answers with the resulting task. handle stores the
 * request body in the inherited _input field and passes the local server guid and view to
 * AbstractActionRecoveryPlanHandler. runRecoveryPlan, the override that base class declares, calls
 * failover on the given RecoveryManager with RecoveryOptions built from the RecoverPlanSpec, and
 * returns the task reference as a promise.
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
import com.vmware.dr.restapi.srm.v1.models.RecoverPlanSpec;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryOptions;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Handles failover of recovery plan
 *
 */
@ApiEndpointHandler(
      name = "runRecovery",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(RecoverPlanSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class RunRecoveryPlanHandler extends AbstractActionRecoveryPlanHandler implements
      SrmRequestHandler {

   public RunRecoveryPlanHandler(String planId) {
      super(planId);
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // _input must be assigned before calling super.handle, because buildRecoveryOptions casts it
      // to RecoverPlanSpec; the instance therefore holds state for one request.
      _input = input;
      return super.handle(((SrmServer) context.extServer()).guid(), (SrmServersView) context.view());
   }

   @Override
   protected Promise<ManagedObjectReference> runRecoveryPlan(ManagedObjectReference planRef,
         RecoveryManager recoveryManager) {
      FuturePromise<ManagedObjectReference> failoverPlanFP = new FuturePromise<>();
      // The options are built at call time from _input, and the FuturePromise is resolved with the
      // task reference reported by failover.
      recoveryManager.failover(planRef, buildRecoveryOptions(), failoverPlanFP);
      return failoverPlanFP;
   }

   /**
    * Copies the failover flags from the request into a new RecoveryOptions; the cast relies on
    * DrInputType declaring RecoverPlanSpec.
    */
   private RecoveryOptions buildRecoveryOptions() {
      RecoverPlanSpec recoverPlanSpec = (RecoverPlanSpec) _input;

      RecoveryOptions recoveryOptions = new RecoveryOptions();
      recoveryOptions.setSyncData(recoverPlanSpec.isSyncData());
      recoveryOptions.setPlannedFailover(recoverPlanSpec.isPlannedFailover());
      /*
       * Set migrateEligibleVms to true only when migrateEligibleVms and
       * plannedFailover are true, else set migrateEligibleVms to false.
       */
      recoveryOptions.setMigrateEligibleVms(recoverPlanSpec.isMigrateEligibleVms() && recoverPlanSpec.isPlannedFailover());

      // Skipping protection-site operations is passed through unchanged, independent of the
      // planned-failover flag.
      recoveryOptions.setSkipProtectionSiteOperations(recoverPlanSpec.isSkipProtectionSiteOperations());

      return recoveryOptions;
   }
}
