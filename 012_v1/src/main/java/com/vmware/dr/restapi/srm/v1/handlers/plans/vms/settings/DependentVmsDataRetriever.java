/*
 * Shared base for building DependentVm entries that describe the VMs one selected VM depends on
 * within a recovery plan. getDependentVms reads the plan's vmRecoveryStatus to learn which VMs
 * belong to the plan, turns the requested ids into a set, and delegates to the subclass's
 * getDependentVmsInt. Subclasses fetch settings through getVmSettings, gather VM and group
 * details, then call buildDependentVmsList. That method turns each settings mapping into a
 * DependentVm whose status compares its recovery priority with the selected VM's. The view,
 * repository and plan reference are fixed at construction and shared by all these calls.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.vms.settings;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.PlanVmInfo;
import com.vmware.dr.restapi.srm.v1.models.DependentVm;
import com.vmware.dr.restapi.srm.v1.models.DependentVmStatus;
import com.vmware.dr.restapi.srm.v1.models.PriorityGroup;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryPlan;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Abstract class for data retrieval of dependent VMs.
 */
public abstract class DependentVmsDataRetriever {
    protected final SrmServersView _view;
    
    protected final RecoverySettingsRepository _recoverySettingsRepository;
    
    protected final ManagedObjectReference _planMoRef;
    
    /**
     * Package-private, so subclasses must live in this package.
     */
    DependentVmsDataRetriever(SrmServersView view, RecoverySettingsRepository recoverySettingsRepository, ManagedObjectReference planMoRef) {
        _view = view;
        _recoverySettingsRepository = recoverySettingsRepository;
        _planMoRef = planMoRef;
    }
    
    /**
     * Always passes allPlanVms as false, so only the given dependentVmIds are resolved. A null or
     * empty array resolves to an empty list without any remote call.
     */
    public Promise<List<DependentVm>> getDependentVms(String selectedIdentity, int selectedVmPriority, String[] dependentVmIds) {
        return retrieveDependentVmsList(selectedIdentity, selectedVmPriority, dependentVmIds, false);
    }
    
    /**
     * Three cases. allPlanVms fetches settings for every plan VM and ignores the ids. An empty id
     * set resolves to null, which buildDependentVmsList turns into an empty list. Otherwise
     * settings are fetched by identity.
     */
    protected Promise<RecoverySettingsRepository.VmSettingsMapping[]> getVmSettings(Set<String> dependentVmIds, boolean allPlanVms) {
        if (allPlanVms) { // Get all plan vms
            return getPlanVmSettings();
        } else if (dependentVmIds.isEmpty()) {
            return Promises.resolve(null);
        } else {
            return getVmSettingsByIdentity(dependentVmIds);
        }
    }

    /**
     * Rebuilds each returned mapping as a new VmSettingsMapping with the same key and settings. A
     * null answer from the repository passes through as null.
     */
    protected Promise<RecoverySettingsRepository.VmSettingsMapping[]> getPlanVmSettings() {
        FuturePromise<RecoverySettingsRepository.VmSettingsMapping[]> vmSettingsPromise = new FuturePromise<>();
        _recoverySettingsRepository.retrievePlanRecoverySettings(_planMoRef, null, vmSettingsPromise);
        return vmSettingsPromise.thenApply(planVmMappings -> {
            if (planVmMappings == null) {
                return null;
            }
            return Arrays.stream(planVmMappings)
                    .map(planVmMapping -> new RecoverySettingsRepository.VmSettingsMapping(planVmMapping.key, planVmMapping.settings))
                    .toArray(RecoverySettingsRepository.VmSettingsMapping[]::new);
        });
    }
    
    /**
     * The ids are copied into an array for the repository call. The returned promise completes
     * when the repository answers through it.
     */
    protected Promise<RecoverySettingsRepository.VmSettingsMapping[]> getVmSettingsByIdentity(
            Collection<String> dependentVmIds) {
        FuturePromise<RecoverySettingsRepository.VmSettingsMapping[]> vmSettingsPromise = new FuturePromise<>();
        _recoverySettingsRepository.retrieveRecoverySettingsByIdentity(dependentVmIds.toArray(new String[0]),
                vmSettingsPromise);
        return vmSettingsPromise;
    }
    
    /**
     * Retrieves the information for dependent VMs.
     * @param selectedIdentity - identity of the selected VM
     * @param selectedVmPriority - recovery priority of the selected VM
     * @param planVmsKeys - keys of all plan VMs
     * @param dependentVmIds - list of all Vms that we care about
     * @param allPlanVms - indicates whether we need to fetch information for all protected VMs of the plan and the parameter "dependentVmIds" is ignored
     * @return Promise with the list of the resulting dependent VMs
     */
    protected abstract Promise<List<DependentVm>> getDependentVmsInt(String selectedIdentity, int selectedVmPriority, Set<String> planVmsKeys, Set<String> dependentVmIds, boolean allPlanVms);
    
    /**
     * Creates a list of dependent vms from vm settings mapping and plan vm info.
     */
    protected List<DependentVm> buildDependentVmsList(RecoverySettingsRepository.VmSettingsMapping[] vmSettingMappings, Map<String, PlanVmInfo> planVmInfoByVmIdentity,
            Map<ManagedObjectReference, VirtualMachineInfo> vmInfoByMoRefs, Set<String> planVmsKeys,
            Map<ManagedObjectReference, String> groupNameByMoRef, int selectedVmPriority, String selectedIdentity) {
        // A null or empty settings array gives an empty list, which covers the null resolved by
        // getVmSettings for no ids.
        if (ArrayUtils.isEmpty(vmSettingMappings)) {
            return Collections.emptyList();
        }

        // The selected VM's own mapping is skipped, so it never lists itself as a dependency. Plan
        // VM info is looked up by settings key and may be null for identities missing from the
        // map.
        return Arrays.stream(vmSettingMappings)
                .filter(vmSettingMapping -> !vmSettingMapping.key.equals(selectedIdentity))
                .map(vmSettingMapping -> buildDependentVm(vmSettingMapping,
                        planVmInfoByVmIdentity.get(vmSettingMapping.key), vmInfoByMoRefs, planVmsKeys, groupNameByMoRef,
                        selectedVmPriority))
                .collect(Collectors.toList());
    }
    
    private Promise<List<DependentVm>> retrieveDependentVmsList(final String selectedIdentity, final int selectedVmPriority,
            final String[] dependentVmIds, final boolean allPlanVms) {
        // Returning early here avoids the vmRecoveryStatus read when there is nothing to resolve.
        if (!allPlanVms && ArrayUtils.isEmpty(dependentVmIds)) {
            return Promises.resolve(Collections.emptyList());
        }

        Promise<PcResult> planVmRecoveryStatusPromise = PCUtil.retrieveProperties(_view, _planMoRef, new String[] {"vmRecoveryStatus"});
        return planVmRecoveryStatusPromise.thenCompose(planVmRecoveryStatus -> {
            RecoveryPlan.VmRecoveryStatus[] vmRecoveryStatuses = planVmRecoveryStatus.getProperty(_planMoRef, "vmRecoveryStatus");
            // With no statuses the key set is empty, so every dependent VM later gets NOT_IN_PLAN.
            Set<String> planVmsKeys = ArrayUtils.isEmpty(vmRecoveryStatuses) ? Collections.emptySet() :
                Arrays.stream(vmRecoveryStatuses).map(RecoveryPlan.VmRecoveryStatus::getKey).collect(Collectors.toSet());
            Set<String> dependentVmIdSet = ArrayUtils.isEmpty(dependentVmIds) ? Collections.emptySet() :
                Arrays.stream(dependentVmIds).collect(Collectors.toSet());
            return getDependentVmsInt(selectedIdentity, selectedVmPriority, planVmsKeys, dependentVmIdSet, allPlanVms);
        });
    }

    /**
     * Creates a single dependent vm from vm settings mapping element, plan vm info data, vm info data, plan vm keys data (used to calculate status),
     * protection group name data and selected vm priority (used to calculate status).
     */
    private DependentVm buildDependentVm(RecoverySettingsRepository.VmSettingsMapping vmSettingMapping, PlanVmInfo vmInfo,
            Map<ManagedObjectReference, VirtualMachineInfo> vmInfoByMoRefs, Set<String> planVmsKeys,
            Map<ManagedObjectReference, String> groupNameByMoRef, int selectedVmPriority) {
        String vmIdentity = vmSettingMapping.key;
        PriorityGroup priority = PriorityGroup.getPriorityGroup(vmSettingMapping.settings.recoveryPriority);
        DependentVmStatus status = calculateDependentVmStatus(planVmsKeys, vmIdentity, selectedVmPriority,
                vmSettingMapping.settings.recoveryPriority);

        DependentVm dependentVm = new DependentVm();

        // Without plan VM info, only status and priority can be filled. The five other fields each
        // get a CANNOT_GET_DATA_FOR_EXTERNAL_VM meta error instead of a value.
        if (vmInfo != null) {
            dependentVm.setName(vmInfo.getVmName());
            dependentVm.setId(VmodlTranslator.morefToString(vmInfo.getVmRef()));
            dependentVm.setTemplate(vmInfo.isTemplate());
            // Relies on vmInfoByMoRefs holding an entry for every VM reference that appears in the
            // plan VM info.
            dependentVm.setInsideVapp(vmInfoByMoRefs.get(vmInfo.getVmRef()).isInsideVapp());
            dependentVm.setStatus(status);
            dependentVm.setPriorityGroup(priority);
            dependentVm.setProtectionGroupName(groupNameByMoRef.get(vmInfo.getGroupRef()));
        } else {
            dependentVm.setStatus(status);
            dependentVm.setPriorityGroup(priority);
            dependentVm.addMetaError(RestExceptionsFactory.ERROR_CODE.CANNOT_GET_DATA_FOR_EXTERNAL_VM, "id");
            dependentVm.addMetaError(RestExceptionsFactory.ERROR_CODE.CANNOT_GET_DATA_FOR_EXTERNAL_VM, "name");
            dependentVm.addMetaError(RestExceptionsFactory.ERROR_CODE.CANNOT_GET_DATA_FOR_EXTERNAL_VM, "template");
            dependentVm.addMetaError(RestExceptionsFactory.ERROR_CODE.CANNOT_GET_DATA_FOR_EXTERNAL_VM, "insideVapp");
            dependentVm.addMetaError(RestExceptionsFactory.ERROR_CODE.CANNOT_GET_DATA_FOR_EXTERNAL_VM, "protectionGroupName");
        }

        return dependentVm;
    }
    
    /**
     * Calculates status of a single dependent vm. Status is calculated depending on several factors:
     * recovery priority of dependent vm comparing to selected vm priority and if dependent vm present in plan.
     */
    private DependentVmStatus calculateDependentVmStatus(Set<String> planVmsKeys, String dependentVmIdentity,
            int selectedVmPriority, int dependentVmPriority) {
        // Membership in the plan is checked before priority. For example, with a selected priority
        // of 2, a dependent priority of 3 gives LOWER_PRIORITY, 1 gives HIGHER_PRIORITY, and 2
        // stays OK. A dependent that is not in the plan is NOT_IN_PLAN whatever its priority.
        DependentVmStatus result = DependentVmStatus.OK;

        if (planVmsKeys.contains(dependentVmIdentity)) {
            if (selectedVmPriority < dependentVmPriority) {
                result = DependentVmStatus.LOWER_PRIORITY;
            } else if (selectedVmPriority > dependentVmPriority) {
                result = DependentVmStatus.HIGHER_PRIORITY;
            }
        } else {
            result = DependentVmStatus.NOT_IN_PLAN;
        }
        return result;

    }

}
