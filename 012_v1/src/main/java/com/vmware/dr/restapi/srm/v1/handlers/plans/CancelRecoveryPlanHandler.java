/*
 * Cancels a running recovery plan by finding its active recovery task and calling cancelRecovery
 * on that task's stub, on the server that owns the task. After checking that the plan belongs to
 * the external server, getSiteTaskRef reads the state, task and peer properties in one retrieval.
 * If the recovery site is local, the plan's own task is used. Otherwise getPeerSiteTaskRef asks
 * the peer plan for its current task and falls back to the stored peer task. Success answers with
 * empty data, sent with NO_CONTENT status.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoveryTask;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines the request handler to cancel a recovery plan.
 */
@ApiEndpointHandler(name = "cancelRecoveryPlan", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
@DrSuccessResponseStatus(Response.Status.NO_CONTENT)
public class CancelRecoveryPlanHandler implements SrmRequestHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(CancelRecoveryPlanHandler.class);

    /**
     * Read in one retrieval. The state and task are read with getProperty and the peer plan
     * likewise. The peer task is read with tryGetProperty, so it may be null.
     */
    private static final String[] PLAN_PROPERTIES = new String[] {
        RECOVERY_PLAN.INFO_.STATE_INFO,
        "task",
        RECOVERY_PLAN.PEER_.PLAN,
        RECOVERY_PLAN.PEER_.TASK
    };

    private final String _planId;

    public CancelRecoveryPlanHandler(final String planId) {
        _planId = planId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Promise<DrData> handle(final DrData input, final SrmHandlerContext context) {
        ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);

        SrmServersView view = context.view();
        // A plan that is not on the external server rejects with resource-not-found before any
        // properties are read.
        return ValidationUtils.isObjectPartOfServer(planRef, context.extServer().guid(), view)
            .thenCompose(validationResult -> {
                if (!validationResult.booleanValue()) {
                    return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
                }

                return getSiteTaskRef(view, planRef);
            })
            .thenCompose(taskRef ->
                TopologyUtil.getSrmService(view, taskRef.getServerGuid(), false)
                    .thenCompose(srmService -> {
                        RecoveryTask task = srmService.createStub(taskRef);
                        // cancelRecovery is callback-based and reports through this FuturePromise.
                        FuturePromise<Void> cancelFP = new FuturePromise<>();
                        task.cancelRecovery(cancelFP);
                        return cancelFP;
                    }))
            .thenApply(result -> DrData.EMPTY);
    }

    // ---------------------------------------------------------------------------------------------------

    private Promise<ManagedObjectReference> getSiteTaskRef(
            final SrmServersView view,
            final ManagedObjectReference planRef) {
        return PCUtil.retrieveProperties(view, planRef, PLAN_PROPERTIES)
            .thenCompose(pcResult -> {
                final RecoveryPlan.StateInfo stateInfo =
                        (RecoveryPlan.StateInfo) pcResult.getProperty(planRef, RECOVERY_PLAN.INFO_.STATE_INFO);
                // The plan's state alone decides whether its own task or the peer's task is
                // cancelled.
                final boolean isRecoverySiteLocal = PlanUtil.isRecoverySiteLocal(stateInfo.state);
                if (isRecoverySiteLocal) {
                    // When the recovery site is local, the plan's own task property is the task to
                    // cancel.
                    final ManagedObjectReference taskRef = (ManagedObjectReference) pcResult.getProperty(planRef, "task");
                    LOGGER.info("Cancel task [{}] for plan [{}].", taskRef.getValue(), VmodlTranslator.morefToString(planRef));
                    return Promises.resolve(taskRef);
                }

                final ManagedObjectReference peerPlanRef =
                        (ManagedObjectReference) pcResult.getProperty(planRef, RECOVERY_PLAN.PEER_.PLAN);
                final ManagedObjectReference peerTaskRef =
                        (ManagedObjectReference) pcResult.tryGetProperty(planRef, RECOVERY_PLAN.PEER_.TASK);
                // Prefer the task currently reported by the peer plan, falling back to the stored peer task.
                return getPeerSiteTaskRef(view, peerPlanRef, peerTaskRef)
                    .thenApply(peerSiteTaskRef -> {
                        // Null means neither the peer plan's current task nor the stored peer task
                        // exists. This is reported as no connection to the recovery site.
                        if (peerSiteTaskRef == null) {
                            LOGGER.warn("The recovery site for plan [{}] is down or"
                                    + " task execution has finished.", VmodlTranslator.morefToString(planRef));
                            throw RestExceptionsFactory.getInternalServerErrorException(
                                    RestExceptionsFactory.ERROR_CODE.NO_CONNECTION_TO_SRM_RECOVERY_SITE);
                        }
                        LOGGER.info("Cancel task [{}] for plan [{}].", peerSiteTaskRef.getValue(),
                                VmodlTranslator.morefToString(peerPlanRef));
                        return peerSiteTaskRef;
                    });
            });
    }

    private Promise<ManagedObjectReference> getPeerSiteTaskRef(
            final SrmServersView view,
            final ManagedObjectReference peerPlanRef,
            final ManagedObjectReference peerTaskRef) {
        // materialize keeps a failed peer query from rejecting the chain. For example, if the peer
        // site is unreachable, the stored peerTaskRef is returned, and it may itself be null.
        return PCUtil.retrieveProperties(view, peerPlanRef,
                    new String[] {"task"}).materialize()
                .thenApply(promiseResult -> {
                    // The stored peer task is used when the peer plan cannot be queried
                    if (!promiseResult.isSuccessful()) {
                        return peerTaskRef;
                    }

                    final ManagedObjectReference remoteTaskRef = (ManagedObjectReference)
                             ((PcResult) promiseResult.getResult()).tryGetProperty(peerPlanRef, "task");

                    // For example, if the peer plan reports no task and the stored peer task is T,
                    // T is returned. If both are null, null is returned.
                    return (remoteTaskRef != null) ? remoteTaskRef : peerTaskRef;
                });
    }
}
