/*
 * Builds the list of VMs in one recovery plan, each paired with its recovery status.
 * getRelatedObjects reads the plan's state, peer plan and per-VM statuses while it checks
 * connectivity to the remote server at the same time. It then decides whether statuses come from
 * the local plan or from the peer plan. getResultProtectedVm then loads the plan's VM recovery
 * settings and passes them, the status map and a DependentVmsVmpgDataRetriever to VmpgVmsUtil. The
 * optional lookup VM given at construction is passed on as a one-element list, or as an empty list
 * when null.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.settings.DependentVmsDataRetriever;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.settings.DependentVmsVmpgDataRetriever;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.VmpgVmsUtil;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanVmInfo;
import com.vmware.dr.restapi.srm.v2.utils.ConnectivityUtil;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;

public class PlanRelatedVmsProvider implements RelatedObjectsProvider<ManagedObjectReference, RecoveryPlanVmInfo> {

    /**
     * View used for every property read, settings repository lookup and connectivity check in this
     * provider.
     */
    private final SrmServersView _view;

    /**
     * May be null. getResultProtectedVm turns null into an empty list and any other value into a
     * singleton list before handing it to VmpgVmsUtil.
     */
    private final ManagedObjectReference _lookupVmMoRef;

    public PlanRelatedVmsProvider(SrmServersView view, ManagedObjectReference lookupVmMoRef) {
        _view = view;
        _lookupVmMoRef = lookupVmMoRef;
    }

    /**
     * Both promises are created before they are combined, so the plan property read and the
     * connectivity check run at the same time. The third argument of getResultProtectedVm is true
     * only when statuses come from a local recovery site or from a peer plan that was read
     * successfully.
     */
    @Override
    public Promise<Collection<RecoveryPlanVmInfo>> getRelatedObjects(final ManagedObjectReference planMoRef) {

        Promise<PcResult> planPcResultPromise = PCUtil.retrieveProperties(_view, planMoRef,
            new String[] {
                RECOVERY_PLAN.PEER_.PLAN,
                RECOVERY_PLAN.INFO_.STATE_INFO_.STATE,
                RECOVERY_PLAN.INFO_.PROTECTION_GROUP_TYPE,
                "vmRecoveryStatus"
            });

        Promise<ConnectivityUtil.SrmConnectedData> srmConnectedPromise = ConnectivityUtil.getSrmConnectedData(
                planMoRef.getServerGuid(), _view);

        // Waits for both the plan properties and the connectivity data. Three cases follow: a
        // local recovery site uses the local statuses; an unauthenticated or disconnected remote,
        // or no peer plan, also uses the local statuses; otherwise the peer plan is queried.
        return planPcResultPromise.thenCombineCompose(srmConnectedPromise, (planPcResult, srmConnectedData) -> {
            RecoveryPlan.RecoveryState recoveryState = planPcResult.getProperty(planMoRef, RECOVERY_PLAN.INFO_.STATE_INFO_.STATE);
            RecoveryPlan.VmRecoveryStatus[] vmRecoveryStatuses = planPcResult.getProperty(planMoRef, "vmRecoveryStatus");
            ManagedObjectReference peerPlanMoRef = planPcResult.getProperty(planMoRef, RECOVERY_PLAN.PEER_.PLAN);

            //We need to take the vmRecoveryState from the remote server (in case of remote
            //protected site). If the remote server is not accessible, we use the local plan data.
            if (PlanUtil.isRecoverySiteLocal(recoveryState)) {
                 //Recovery site is local - take the vmRecoveryState from the local plan
                 return getResultProtectedVm(planMoRef,  getRecoveryStatusByRecoveryVmKeys(vmRecoveryStatuses), true);
            } else if (!srmConnectedData.isAuthenticated() || !srmConnectedData.isRemoteSiteConnected() || peerPlanMoRef == null) {
                //Remote site is not accessible - take the status from the local plan
                return getResultProtectedVm(planMoRef,  getRecoveryStatusByRecoveryVmKeys(vmRecoveryStatuses), false);
            } else {
                //first try to retrieve the statuses from the peer plan at the remote site
                Promise<RecoveryPlan.VmRecoveryStatus[]> vmRecoveryStatusesPromise = PCUtil.retrieveProperty(_view, peerPlanMoRef, "vmRecoveryStatus");
                // materialize turns a failed peer read into a result value instead of an error.
                // This lets the handler fall back to the local statuses rather than failing the
                // whole request.
                return vmRecoveryStatusesPromise.materialize().thenCompose(vmRecoveryStatusesResult -> {
                    //Now here we are not sure if we have connection to the remote server
                    Map<String, RecoveryPlan.VmRecoveryStatus> recoveryStatusByVmKeys;
                    // Stays false unless the peer read succeeds, so the fallback path reports the
                    // recovery server as not connected.
                    boolean recoveryServerConnected = false; 
                    if(vmRecoveryStatusesResult.isSuccessful()) {
                        recoveryStatusByVmKeys  = getRecoveryStatusByRecoveryVmKeys(vmRecoveryStatusesResult.getResult());
                        recoveryServerConnected = true; 
                    } else {
                        //fallback - take the status from the local plan
                        recoveryStatusByVmKeys = getRecoveryStatusByRecoveryVmKeys(vmRecoveryStatuses);
                    }
                    return getResultProtectedVm(planMoRef,  recoveryStatusByVmKeys, recoveryServerConnected);
                });
            }
        });
    }
    
    /**
     * Looks up the settings repository for the plan's server, fetches the settings of all plan
     * VMs, and creates a dependent-VM retriever bound to the same repository and plan. It then
     * delegates the final assembly to VmpgVmsUtil.
     */
    private Promise<Collection<RecoveryPlanVmInfo>> getResultProtectedVm(ManagedObjectReference planMoRef, Map<String, RecoveryPlan.VmRecoveryStatus> recoveryStatusByProtectVmKeys, boolean recoveryServerConnected) {
        return PlanUtil.getRecoverySettingsRepository(_view, planMoRef.getServerGuid()).thenCompose(recoveryRepository -> {
            FuturePromise<RecoverySettingsRepository.VmSettingsMapping[]> vmSettingsPromise = new FuturePromise<>();
            // The repository reports its answer through the FuturePromise passed as the last
            // argument, and thenCompose below continues once it completes.
            recoveryRepository.retrievePlanRecoverySettings(planMoRef, null, vmSettingsPromise);
            return vmSettingsPromise.thenCompose(vmSettingMappings -> {
                DependentVmsDataRetriever dependentVmsRetriever = new DependentVmsVmpgDataRetriever(_view,
                        recoveryRepository, planMoRef);
                // A null settings array is replaced with an empty list so VmpgVmsUtil always
                // receives a collection.
                return VmpgVmsUtil.getVmpgProtectedVmProperties(planMoRef, _view,
                        _lookupVmMoRef == null ? Collections.emptyList() : Collections.singletonList(_lookupVmMoRef),
                        vmSettingMappings == null ? Collections.emptyList() : Arrays.asList(vmSettingMappings),
                        recoveryStatusByProtectVmKeys, recoveryServerConnected, dependentVmsRetriever);
            });
        });
    }

    /**
     * Indexes statuses by their key. For example, statuses with keys "a" and "b" give a two-entry
     * map, "a" and "b", each pointing to its own status object.
     */
    private Map<String, RecoveryPlan.VmRecoveryStatus> getRecoveryStatusByRecoveryVmKeys(RecoveryPlan.VmRecoveryStatus[] vmRecoveryStatuses) {
        // Both a null and an empty array give an empty map, so callers never get null.
        if (ArrayUtils.isEmpty(vmRecoveryStatuses)) {
            return Collections.emptyMap();
        }
        // Collectors.toMap throws IllegalStateException on duplicate keys, so each status key must
        // be unique within the array.
        return Arrays.stream(vmRecoveryStatuses)
                .collect(Collectors.toMap(RecoveryPlan.VmRecoveryStatus::getKey, Function.identity()));
    }
}
