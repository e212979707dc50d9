/*
 * Supplies the dependent-VM data for the base retriever from VmpgVmsUtil's protected-VM properties
 * of the plan. It first loads the plan VM info and the needed settings at the same time. It then
 * loads protection group names and VM details at the same time. Finally it hands everything to the
 * base class's buildDependentVmsList.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.vms.settings;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v2.handlers.plans.vms.util.PlanVmInfo;
import com.vmware.dr.restapi.srm.v2.handlers.plans.vms.util.VmpgVmsUtil;
import com.vmware.dr.restapi.srm.v2.handlers.vc.providers.VmDetailsProvider;
import com.vmware.dr.restapi.srm.v2.models.DependentVm;
import com.vmware.dr.restapi.srm.v2.models.VirtualMachineInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Class for data retrieval of dependent VMs using VMPG.
 */
public class DependentVmsVmpgDataRetriever extends DependentVmsDataRetriever {

    public DependentVmsVmpgDataRetriever(SrmServersView view, RecoverySettingsRepository recoverySettingsRepository, ManagedObjectReference planMoRef) {
        super(view, recoverySettingsRepository, planMoRef);
    }

    /**
     * Group names and VM details are fetched for every VM in the plan VM info, not only for the
     * requested dependents. This keeps the lookups in buildDependentVm covered for any settings
     * key found in the plan.
     */
    @Override
    protected Promise<List<DependentVm>> getDependentVmsInt(String selectedIdentity, int selectedVmPriority, Set<String> planVmsKeys, Set<String> dependentVmIds, boolean allPlanVms) {
        Promise<Map<String, PlanVmInfo>> vmInfoPromise = VmpgVmsUtil.getProtectedVmsProperties(_planMoRef, _view);
        Promise<RecoverySettingsRepository.VmSettingsMapping[]> vmSettingsPromise = getVmSettings(dependentVmIds, allPlanVms);
        
        return vmInfoPromise.thenCombineCompose(vmSettingsPromise, (planVmInfoByVmIdentity, vmSettingMappings) -> {

            // A set is used so each protection group is read only once, even when several VMs
            // share it.
            Set<ManagedObjectReference> groupRefs = planVmInfoByVmIdentity.values().stream()
                    .map(PlanVmInfo::getGroupRef).collect(Collectors.toSet());
            
            Promise<Map<ManagedObjectReference, String>> groupNamePromise = retrieveProtectionGroupData(groupRefs);
            
            Set<ManagedObjectReference> vmMoRefs = planVmInfoByVmIdentity.values().stream()
                    .map(PlanVmInfo::getVmRef).collect(Collectors.toSet());
            
            Promise<Map<ManagedObjectReference, VirtualMachineInfo>> vmInfoByMoRefsPromise = new VmDetailsProvider(vmMoRefs, _view).getVmInfos();
            
            // thenCombine waits for both the group names and the VM details before the base class
            // builds the list.
            return groupNamePromise.thenCombine(vmInfoByMoRefsPromise, (groupNameByMoRef, vmInfoByMoRefs) ->
                buildDependentVmsList(vmSettingMappings, planVmInfoByVmIdentity, vmInfoByMoRefs,
                        planVmsKeys, groupNameByMoRef, selectedVmPriority, selectedIdentity) 
            );
        });
    }

    /**
     * Reads the basic settings name of each group in one property call. Only references present in
     * the returned result get a map entry, keyed by the group reference.
     */
    private Promise<Map<ManagedObjectReference, String>> retrieveProtectionGroupData(
            Set<ManagedObjectReference> protectionGroupsSet) {
        Promise<PcResult> planResultPromise = PCUtil.retrieveProperties(_view, protectionGroupsSet,
                new String[] { PROTECTION_GROUP.BASIC_SETTINGS_.NAME });

        return planResultPromise.thenApply(pcResult -> pcResult.getMoRefs().stream()
                .collect(Collectors.toMap(Function.identity(),
                     moRef -> pcResult.getProperty(moRef, PROTECTION_GROUP.BASIC_SETTINGS_.NAME))));
    }

}
