/*
 * Runs an action on one recovery plan and returns the task it starts, as a REST Task model. handle
 * first checks that the plan belongs to the local server, then reads the plan's state from the
 * recovery site. It then finds the SRM server that owns the plan, builds a RecoveryManager stub
 * there and passes it to the subclass's runRecoveryPlan. Finally it reads the returned task's info
 * from the same server and translates it. Subclasses that read _input in runRecoveryPlan must set
 * it before calling handle.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for handlers that run an action on a recovery plan and return the resulting task.
 */
abstract class AbstractActionRecoveryPlanHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(AbstractActionRecoveryPlanHandler.class);

   /**
    * Plan id as given in the request; handle turns it into a managed object reference.
    */
   protected final String _planId;
   /**
    * Request payload: never set here, so it stays null until a subclass assigns it before handle
    * runs.
    */
   protected DrData _input;

   AbstractActionRecoveryPlanHandler(String planId) {
      _planId = planId;
   }

   protected Promise<Task> handle(String localServerGuid, SrmServersView view) {
      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      // Validation runs first, so plans that do not belong to localServerGuid never reach a state
      // lookup; a false result becomes a resource-not-found rejection.
      return ValidationUtils.isObjectPartOfServer(planRef, localServerGuid, view)
            .thenCompose(validationResult -> {
               if (!validationResult) {
                  return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
               } else {
                  // State is queried for this single plan only, and the result map is keyed by
                  // plan reference.
                  return PlanUtil.getRecoverySitePlanStateInfo(Collections.singleton(planRef), view, true);
               }
            })
            .materialize()
            .thenCompose(planStatePrResult -> {
               // After materialize, every earlier failure lands here as an unsuccessful result,
               // including the not-found rejection from validation. It is logged as a warning and
               // rejected again with the same error, so the caller still sees the original
               // exception.
               if (!planStatePrResult.isSuccessful()) {
                  LOGGER.warn("Error retrieving state info for plan [{}]: {}.", planRef, planStatePrResult.getError());
                  return Promises.reject(planStatePrResult.getError());
               }

               Map<ManagedObjectReference, PlanUtil.RecoverySitePlanStateInfo> planRefToPlanState = planStatePrResult.getResult();
               PlanUtil.RecoverySitePlanStateInfo planStateInfo = planRefToPlanState.get(planRef);
               // A missing map entry or a null stateInfo is read as the recovery site being
               // unreachable, and the request fails with NO_CONNECTION_TO_SRM_RECOVERY_SITE.
               if (planStateInfo == null || planStateInfo.stateInfo == null) {
                  LOGGER.warn("The recovery site for plan [{}] is down.", planRef);
                  return Promises.reject(RestExceptionsFactory.getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.NO_CONNECTION_TO_SRM_RECOVERY_SITE));
               }

               // The server GUID and the reference passed to runRecoveryPlan both come from
               // planStateInfo.planMoRef, not from the URL reference. The task info is then read
               // from that same srmService, so the task lookup targets the server that ran the
               // action.
               return TopologyUtil.getSrmServer(view, planStateInfo.planMoRef.getServerGuid(), false)
                     .thenApply(Server::service)
                     .thenCompose(srmService -> srmService.getContent()
                           .thenApply(ServiceInstanceContent::getRecoveryManager)
                           .<RecoveryManager>thenApply(srmService::createStub)
                           .thenCompose(recoveryManager -> runRecoveryPlan(planStateInfo.planMoRef, recoveryManager))
                           .onError(error -> LOGGER.error("Failed to run recovery plan [{}]: {}", planRef, error))
                           .onSuccess(taskRef -> LOGGER.info("Started task [{}] for plan [{}].", taskRef.getValue(), planRef.getValue()))
                           .thenCompose(taskMoRef -> TaskUtil.getTaskInfo(srmService, taskMoRef))
                           .thenApply(VmodlTranslator::getTask));
            });
   }

   /**
    * Subclasses start the action and resolve with the task reference; handle logs that reference,
    * reads its task info and converts it.
    */
   protected abstract Promise<ManagedObjectReference> runRecoveryPlan(ManagedObjectReference planRef, RecoveryManager recoveryManager);
}
