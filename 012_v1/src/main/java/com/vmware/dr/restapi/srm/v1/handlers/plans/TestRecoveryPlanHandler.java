/*
 * Starts a test recovery of a plan and answers with the resulting task. handle stores the request
 * body in the inherited _input field and passes the local server guid and view to
 * AbstractActionRecoveryPlanHandler. runRecoveryPlan, the override that base class declares, calls
 * test on the given RecoveryManager with options built from the TestPlanSpec, returning the task
 * reference as a promise.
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
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.models.TestPlanSpec;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryOptions;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

/**
 * Handles the test recovery of recovery plan
 */
@ApiEndpointHandler(
      name = "runTestRecovery",
      version = HandlerVersion.DEFAULT,
      module = "srm")
@DrInputType(TestPlanSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class TestRecoveryPlanHandler extends AbstractActionRecoveryPlanHandler implements
      SrmRequestHandler {

   public TestRecoveryPlanHandler(String planId) {
      super(planId);
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      // _input must be assigned before calling super.handle, because buildRecoveryOptions casts it
      // to TestPlanSpec; the instance therefore holds state for one request.
      _input = input;
      return super.handle(((SrmServer) context.extServer()).guid(), (SrmServersView) context.view());
   }

   @Override
   protected Promise<ManagedObjectReference> runRecoveryPlan(ManagedObjectReference planRef,
         RecoveryManager recoveryManager) {
      FuturePromise<ManagedObjectReference> testPlanFP = new FuturePromise<>();
      // The FuturePromise is resolved with the task reference that the test call reports.
      recoveryManager.test(planRef, buildRecoveryOptions(), testPlanFP);
      return testPlanFP;
   }

   /**
    * Only syncData comes from the request; the cast relies on DrInputType declaring TestPlanSpec.
    */
   private RecoveryOptions buildRecoveryOptions() {
      TestPlanSpec testPlanSpec = (TestPlanSpec) _input;

      RecoveryOptions recoveryOptions = new RecoveryOptions();
      recoveryOptions.setSyncData(testPlanSpec.isSyncData());
      // Prompts are never auto-answered for a test run started here, whatever the request
      // contains.
      recoveryOptions.setAutoAnswerPrompts(false);
      return recoveryOptions;
   }
}
