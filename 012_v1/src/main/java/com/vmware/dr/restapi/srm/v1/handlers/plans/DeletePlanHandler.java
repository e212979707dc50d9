/*
 * Deletes a recovery plan on the SRM server that owns it and reports the deletion as a task.
 * handle first checks that the plan reference built from the plan id belongs to the server in the
 * request context. It then resolves the owning server through the view and confirms that the plan
 * answers an info query via verifyPlanExist. After that it gets the recovery manager stub from the
 * service content and asks it to destroy the plan. The task reference that call returns is turned
 * into task info and translated into the REST Task model.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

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
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import javax.ws.rs.core.Response;

@ApiEndpointHandler(name = DeletePlanHandlerFactory.NAME, version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class DeletePlanHandler implements SrmRequestHandler {
   /**
    * Plan identifier in string form as passed to the constructor; it is parsed into a managed
    * object reference on every call to handle.
    */
   private final String _planId;

   public DeletePlanHandler(String planId) {
      _planId = planId;
   }


   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      ManagedObjectReference planMoRef = VmodlTranslator.stringToMoref(_planId);
      SrmServersView view = (SrmServersView) context.view();
      // A false validation result becomes a resource-not-found rejection, so nothing is looked up
      // or deleted for a plan that does not belong to the context server.
      return ValidationUtils.isObjectPartOfServer(planMoRef, ((SrmServer)
            context.extServer()).guid(), view)
            .thenCompose(validationResult -> {
               if (!validationResult) {
                  return Promises
                        .reject(RestExceptionsFactory.getResourceNotFoundException());
               }
               // The owning server is found by the GUID carried in the plan reference itself, not
               // by the context server.
               return view.getSrmBy(planMoRef.getServerGuid());
            })
            .thenApply(Server::service)
            .thenCompose(srmService ->
               verifyPlanExist(planMoRef, srmService).thenCompose(unUsed -> srmService.getContent())
                  .thenApply(ServiceInstanceContent::getRecoveryManager)
                  .<RecoveryManager>thenApply(srmService::createStub)
                  .thenCompose(recoveryManager -> {
                     // The destroy call works by callback: it completes this future with the
                     // reference of the task it starts, and the chain then waits on that future.
                     FuturePromise<ManagedObjectReference> future = new FuturePromise();
                     recoveryManager.destroyRecoveryPlan(planMoRef , future);
                     return future;
                  }).thenCompose(taskMoRef -> TaskUtil.getTaskInfo(srmService, taskMoRef))
                  .thenApply(VmodlTranslator::getTask));
   }

   /**
    * Fetches the plan info through a stub for the reference. The handler ignores the info and uses
    * the promise only so that a failing lookup rejects the chain before destroyRecoveryPlan runs.
    */
   public Promise<RecoveryPlan.Info> verifyPlanExist(ManagedObjectReference planMoRef, SrmService srmService) {
      FuturePromise<RecoveryPlan.Info> planInfoPromise = new FuturePromise<>();
      ((RecoveryPlan) srmService.createStub(planMoRef)).getInfo(planInfoPromise);
      return planInfoPromise;
   }
}
