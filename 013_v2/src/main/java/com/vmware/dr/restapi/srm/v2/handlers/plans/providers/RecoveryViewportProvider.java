/*
 * Creates a recovery viewport for a recovery plan on the SRM server that owns it, and reads its
 * rows. retrieveAllVisibleItems drives the flow. It reads the plan's protection group type and
 * state properties and resolves which plan reference to use. It then creates the viewport through
 * the RecoveryManager and a monitored task, opens the requested folders and asks for the visible
 * items. Each SRM call reports through a FuturePromise callback, and the steps are chained so each
 * starts only after the previous result arrives, with RecoveryViewportData filled in along the
 * way.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.providers;

import static com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.getBadRequestException;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory.ERROR_CODE;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.TaskMonitor;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.plans.providers.data.RecoveryViewportData;
import com.vmware.dr.restapi.srm.v2.handlers.plans.util.RecoverySitePlanStateInfoUtil;
import com.vmware.dr.restapi.srm.v2.models.RecoveryViewMode;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.recovery.RecoveryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport.Item;
import com.vmware.vim.binding.dr.recovery.RecoveryViewport.VisibleItems;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.SystemError;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state besides the logger; every call builds its own stubs and its own viewport.
 */
public class RecoveryViewportProvider {

    private static final Logger LOGGER = LoggerFactory.getLogger(RecoveryViewportProvider.class);

    /**
     * Resolves to data holding the plan ref, mode, group type, the new viewport's reference and
     * its total row count. With a null mode it resolves at once with only the first three set and
     * makes no server call.
     */
    public Promise<RecoveryViewportData> createRecoveryViewport(
            final SrmServersView serversView, final ManagedObjectReference planRef,
            final RecoveryViewport.Mode mode,
            final RecoveryPlan.ProtectionGroupType groupType) {
        RecoveryViewportData viewportData = new RecoveryViewportData();
        viewportData.setRecoveryViewportPlanRef(planRef);
        viewportData.setMode(mode);
        viewportData.setGroupType(groupType);

        if(viewportData.getMode() == null) {
            return Promises.resolve(viewportData);
        }

        // The owning SRM is found by the plan reference's server GUID, so the viewport is created
        // on the server that holds the plan.
        Promise<SrmServer> srmPromise = serversView.getSrmBy(planRef.getServerGuid());
        return srmPromise.thenCompose(srm -> {
            SrmService srmService = srm.service();
            Promise<ServiceInstanceContent> contentPromise = srmService.getContent();

            return contentPromise.thenCompose(content -> {
                RecoveryManager recoveryManager = srmService.createStub(content.getRecoveryManager());
                FuturePromise<ManagedObjectReference> getTaskRef = new FuturePromise<>();
                // The call answers with a task reference, not the viewport; getCreatedViewportRef
                // waits for that task and yields its result, which is the viewport reference.
                recoveryManager.createRecoveryViewport(planRef, viewportData.getMode(), getTaskRef);

                return getTaskRef.thenCompose(taskRef -> getCreatedViewportRef(srmService, taskRef))
                        .thenCompose(viewportRef -> {
                            // The same data instance is mutated along the chain: the reference is
                            // stored here, the row count is stored next, and that instance is what
                            // the promise resolves to.
                            viewportData.setRecoveryViewport(viewportRef);
                            return getTotalRowCount(srmService, viewportRef);
                        })
                        .thenApply(totalRowCount -> {
                            viewportData.setTotalLength(totalRowCount);
                            LOGGER.trace("Created viewport for recovery plan [{}]:\n{}", planRef, viewportData);
                            return viewportData;
                        });
            });
        });
    }

    /**
     * expandedStepIds must not be null, because expandItems calls isEmpty on it; recursive is
     * passed unchanged to every openFolder call.
     */
    public Promise<VisibleItems> retrieveAllVisibleItems(final SrmServersView view, final ManagedObjectReference planRef,
                                                         final Set<Integer> expandedStepIds,
                                                         final RecoveryViewMode viewMode, boolean recursive) {
        Validate.notNull(view);
        Validate.notNull(planRef);
        Validate.notNull(viewMode);

        Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view, planRef,
                new String[] { RECOVERY_PLAN.INFO_.PROTECTION_GROUP_TYPE, RECOVERY_PLAN.INFO_.STATE_INFO,
                        RECOVERY_PLAN.PEER_.STATE_INFO, RECOVERY_PLAN.PEER_.PLAN });
        return pcResultPromise.thenCompose(pcResult -> {
            RecoveryPlan.ProtectionGroupType groupType = pcResult.tryGetProperty(planRef,
                    RECOVERY_PLAN.INFO_.PROTECTION_GROUP_TYPE);
            // RECOVERY maps to the failover viewport mode. Every other view mode maps by its value
            // text through Enum.valueOf, which throws IllegalArgumentException when no constant
            // has that name. The mode is never null here, so a viewport is always created.
            RecoveryViewport.Mode mode = viewMode != RecoveryViewMode.RECOVERY ?
                    RecoveryViewport.Mode.valueOf(viewMode.getValue()) :
                    RecoveryViewport.Mode.failover;
            // createResult decides which plan reference the viewport is built on; the SRM server
            // is then looked up again from that reference's server GUID instead of reusing
            // planRef's.
            return RecoverySitePlanStateInfoUtil.createResult(planRef, pcResult, true, view)
                    .thenCompose(recoverySitePlanStateInfo ->  createRecoveryViewport(
                            view, recoverySitePlanStateInfo.planMoRef, mode, groupType)
                            .thenCompose(viewPort -> {
                                Promise<SrmServer> srmPromise = view.getSrmBy(viewPort.
                                        getRecoveryViewportPlanRef().getServerGuid());
                                return srmPromise.thenCompose(srmServer -> {
                                    // Stubs come from that server's service, so the viewport calls
                                    // reach the server that holds the viewport.
                                    RecoveryViewport recoveryViewport = srmServer.service()
                                            .createStub(viewPort.getRecoveryViewport());
                                    SrmService service = srmServer.service();
                                    // materialize turns the expansion outcome into a value, so a
                                    // failure can be inspected here instead of ending the chain.
                                    return expandItems(service, recoveryViewport, expandedStepIds, recursive)
                                            .materialize()
                                            .thenCompose(promiseResult -> {
                                                if (promiseResult.isSuccessful()) {
                                                    final FuturePromise<VisibleItems> retrieveVisibleItems = new FuturePromise<>();
                                                    // The row count from expandItems, read after every
                                                    // folder was opened, is passed as the second
                                                    // argument together with a null first argument.
                                                    recoveryViewport.retrieveVisibleItems(null, promiseResult.getResult(), retrieveVisibleItems);
                                                    return retrieveVisibleItems;
                                                }

                                                // A SystemError raised while opening folders is
                                                // reported as a bad request naming the requested
                                                // step ids; any other error is passed on unchanged.
                                                if (promiseResult.getError() instanceof SystemError) {
                                                    return Promises.reject(getBadRequestException(ERROR_CODE.RECOVERY_STEPS_MISSING_STEP_IDS,
                                                            String.join(",", expandedStepIds.toString())));
                                                }
                                                return Promises.reject(promiseResult.getError());
                                            });
                                });
                            })
                    );
        });
    }

    /**
     * For example, rows 1 (childCount 3), 2 (childCount 0) and 5 (childCount 1) give {1, 5}; a
     * null or empty item array gives an empty set, never null.
     */
    public Set<Integer> getAllItemsWithChildrenIds(final VisibleItems visibleItems) {
        if(!ArrayUtils.isEmpty(visibleItems.getItems())) {
            return Arrays.stream(visibleItems.getItems())
                    .filter(item -> item.getSummary().getChildCount() > 0)
                    .map(Item::getId)
                    .collect(Collectors.toSet());
        }
        return Collections.emptySet();
    }

    /**
     * Issues one openFolder call per id without waiting between them, then waits for all of them
     * with Promises.all before counting rows, so the count includes every opened folder. With no
     * ids it counts at once.
     */
    private Promise<Integer> expandItems(SrmService service, RecoveryViewport recoveryViewport,
                                         Set<Integer> expandedStepIds, boolean recursive) {
        List<Promise<Void>> expandedStepsPromises = new ArrayList<>();

        if(!expandedStepIds.isEmpty()) {
            expandedStepIds.forEach(stepId -> {
                FuturePromise<Void> expandCollapsePromise = new FuturePromise<>();
                recoveryViewport.openFolder(stepId, recursive, expandCollapsePromise);
                expandedStepsPromises.add(expandCollapsePromise);
            });
        }
        Promise<Void>[] expandedStepsPromisesArray = expandedStepsPromises.toArray(new Promise[0]);
        if (expandedStepsPromisesArray.length == 0) {
            return getTotalRowCount(service, recoveryViewport._getRef());
        }
        return Promises.all(expandedStepsPromisesArray)
                .thenCompose(unused ->
                        getTotalRowCount(service, recoveryViewport._getRef()));
    }

    /**
     * Builds a new stub from the reference on each call, so it serves both a freshly created
     * viewport's reference and an existing stub's _getRef().
     */
    private Promise<Integer> getTotalRowCount(final SrmService srmService, final ManagedObjectReference viewportRef) {
        RecoveryViewport viewport = srmService.createStub(viewportRef);

        FuturePromise<Integer> totalRowCount = new FuturePromise<>();
        viewport.getTotalRowCount(totalRowCount);

        return totalRowCount;
    }

    private Promise<ManagedObjectReference> getCreatedViewportRef(final SrmService srmService,
                                                                  final ManagedObjectReference taskRef) {
        // TaskMonitor resolves with the reference the finished task produces; the caller treats
        // that reference as the created viewport.
        Task task = srmService.createStub(taskRef);

        TaskMonitor<ManagedObjectReference> monitor = new TaskMonitor<>(task);
        return monitor.start();
    }

}
