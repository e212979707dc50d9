/*
 * Starts a recovery plan and returns the resulting task. handle first checks that the plan belongs
 * to the given local server and then reads the plan's recovery-site state. It finds the SRM server
 * that owns the plan reference in that state and gets that server's RecoveryManager stub. It
 * passes the stub to the subclass's runRecoveryPlan, then turns the returned task reference into a
 * Task model. A plan from another server, a failed state read or a missing state each end in a
 * rejected promise carrying a REST exception.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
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
 * This class provides a wrapper method to handle a request to run a recovery plan call,
 * and declares an abstract method which should be implemented by the inheriting classes
 * with the specific RecoveryManager method they should invoke.
 * It must be package private.
 */
abstract class AbstractActionRecoveryPlanHandler {
    /**
     * Plan id as received by the handler. It is parsed again into a managed object reference on
     * every handle call.
     */
    protected final String _planId;
    protected DrData _input;

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractActionRecoveryPlanHandler.class);

    /**
     * Package-private, so only subclasses in this package can supply the plan id.
     */
    AbstractActionRecoveryPlanHandler(final String planId) {
        _planId = planId;
    }

    /**
     * Runs the recovery plan identified by the plan id this handler was created with.
     */
    protected Promise<Task> handle(final String localServerGuid, final SrmServersView view) {
        // This reference is used for validation, as the lookup key into the state map and in log
        // messages. The action itself runs on the reference taken from the state info.
        final ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);

        // A false result rejects with resource-not-found, so a plan from another server never
        // reaches the state query.
        return ValidationUtils.isObjectPartOfServer(planRef, localServerGuid, view)
                .thenCompose(validationResult -> {
                    if (!validationResult.booleanValue()) {
                        return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                    }
                    // Only this one plan is queried, so the resulting map holds at most the entry
                    // keyed by planRef.
                    return PlanUtil.getRecoverySitePlanStateInfo(
                            Collections.singleton(planRef),
                            view, true);
                })
                .materialize()
                .thenCompose(planStatePrResult -> {
                    // materialize turns any earlier failure into a result value, so it can be
                    // logged here and rejected again unchanged. This includes the
                    // resource-not-found rejection from the validation step.
                    if(!planStatePrResult.isSuccessful()){
                        LOGGER.warn("Error retrieving state info for plan [{}]: {}.", planRef, planStatePrResult.getError());
                        return Promises.<Task>reject(planStatePrResult.getError());
                    }

                    final Map<ManagedObjectReference, PlanUtil.RecoverySitePlanStateInfo> planRefToPlanState =
                            planStatePrResult.getResult();
                    final PlanUtil.RecoverySitePlanStateInfo planStateInfo = planRefToPlanState.get(planRef);
                    // A missing map entry and a null stateInfo are both reported as the recovery
                    // site being unreachable, with a NO_CONNECTION_TO_SRM_RECOVERY_SITE internal
                    // error.
                    if (planStateInfo == null || planStateInfo.stateInfo == null) {
                        LOGGER.warn("The recovery site for plan [{}] is down.", planRef);
                        return Promises.<Task> reject(
                                RestExceptionsFactory.getInternalServerErrorException(
                                        RestExceptionsFactory.ERROR_CODE.NO_CONNECTION_TO_SRM_RECOVERY_SITE));
                    }
                    // The server guid comes from planStateInfo.planMoRef rather than planRef, so
                    // the RecoveryManager belongs to whichever server holds that plan reference.
                    // The task info is then read from that same service. onError and onSuccess
                    // only log and leave the value unchanged.
                    return TopologyUtil.getSrmServer(view, planStateInfo.planMoRef.getServerGuid(), false)
                        .thenApply(Server::service)
                        .thenCompose(srmService -> srmService
                                .getContent()
                                .thenApply(ServiceInstanceContent::getRecoveryManager)
                                .thenApply(srmService::<RecoveryManager>createStub)
                                .thenCompose(recoveryManager ->
                                        runRecoveryPlan(planStateInfo.planMoRef, recoveryManager))
                                .onError(error -> LOGGER.error("Failed to run recovery plan [{}]: {}", planRef, error))
                                .onSuccess(taskRef ->
                                        LOGGER.info("Started task [{}] for plan [{}].",
                                                taskRef.getValue(), planRef.getValue()))
                                .thenCompose(taskMoRef -> TaskUtil.getTaskInfo(srmService, taskMoRef))
                                .thenApply(VmodlTranslator::getTask));
                });
    }

    /**
     * Calls specific run recovery plan method on the provided recovery manager.
     */
    protected abstract Promise<ManagedObjectReference> runRecoveryPlan(
            ManagedObjectReference planRef, RecoveryManager recoveryManager);
}
