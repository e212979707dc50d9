/*
 * Deletes a recovery plan and returns the task that performs the deletion. handle first checks
 * that the plan reference belongs to the server the request targets. It then resolves the SRM
 * service that owns the plan, confirms the plan can be read, and asks that service's recovery
 * manager to destroy it. Every step is chained on promises, so a rejection at any step skips the
 * rest and becomes the result.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(
   name = "deleteRecoveryPlan",
   module = "srm",
   version = HandlerVersion.V2
)
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeletePlanHandler implements SrmRequestHandler {
   /**
    * Plan identifier received with the request, kept as text and converted to a managed object
    * reference each time handle runs.
    */
   private final String _planId;


   public DeletePlanHandler(String planId) {
      this._planId = planId;
   }

   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = (SrmServersView) context.view();

      // The ownership check runs before anything else, so a plan of another server is reported as
      // not found without contacting any SRM service. The owning server is then looked up by the
      // guid carried in the reference itself.
      return ValidationUtils.isObjectPartOfServer(planMoRef,
            ((SrmServer) context.extServer()).guid(), view).thenCompose(validationResult -> {
         if (!validationResult) {
            return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
         }
         return view.getSrmBy(planMoRef.getServerGuid());
      }).thenApply(server -> server.service())
            .thenCompose(srmService -> verifyPlanExist(planMoRef, srmService)
                  .thenCompose(unUsed -> srmService.getContent())
                  .thenApply(content -> content.getRecoveryManager())
                  .thenApply(recoveryManagerRef -> (RecoveryManager) srmService.createStub(recoveryManagerRef))
                  .thenCompose(recoveryManager -> {
                     // destroyRecoveryPlan reports through a callback, so a FuturePromise is
                     // passed as that callback and then returned, letting the chain wait for the
                     // task reference.
                     FuturePromise<ManagedObjectReference> promise = new FuturePromise<>();
                     recoveryManager.destroyRecoveryPlan(planMoRef, promise);
                     return promise;
                  }).thenCompose(taskMoRef -> TaskUtil.getTaskInfo((Service) srmService, taskMoRef))
                  .thenApply(taskInfo -> VmodlTranslator.getTask(taskInfo)));
   }

   /**
    * Reads the plan's info only to prove the plan exists on that service. handle ignores the value
    * and uses just the success, so a failed read rejects the chain before the destroy call is
    * made.
    */
   public Promise<RecoveryPlan.Info> verifyPlanExist(ManagedObjectReference planMoRef, SrmService srmService) {
      FuturePromise<RecoveryPlan.Info> planInfoPromise = new FuturePromise<>();
      ((RecoveryPlan) srmService.createStub(planMoRef)).getInfo(planInfoPromise);
      return planInfoPromise;
   }
}
