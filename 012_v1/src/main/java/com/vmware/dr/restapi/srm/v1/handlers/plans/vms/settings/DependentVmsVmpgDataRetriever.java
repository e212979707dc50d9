/*
 * Builds the dependent-VM list for a recovery plan whose VMs come from VM protection groups. It
 * first fetches two things in parallel: the plan's protected VM properties, keyed by VM identity,
 * and the stored VM settings. Once both arrive, it takes the protection group refs and VM refs
 * from the plan VM info. It then fetches group names and VM details in parallel and passes
 * everything to the inherited buildDependentVmsList.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.vms.settings;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.PlanVmInfo;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util.VmpgVmsUtil;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.VmDetailsProvider;
import com.vmware.dr.restapi.srm.v1.models.DependentVm;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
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
 * Relies on the inherited _planMoRef and _view fields, which the superclass constructor sets.
 */
public class DependentVmsVmpgDataRetriever
      extends DependentVmsDataRetriever {

   public DependentVmsVmpgDataRetriever(final SrmServersView view,
         final RecoverySettingsRepository recoverySettingsRepository,
         final ManagedObjectReference planMoRef) {
      super(view, recoverySettingsRepository, planMoRef);
   }


   @Override
   protected Promise<List<DependentVm>> getDependentVmsInt(
         final String selectedIdentity,
         final int selectedVmPriority,
         final Set<String> planVmsKeys,
         final Set<String> dependentVmIds,
         boolean allPlanVms) {

      Promise<Map<String, PlanVmInfo>> vmInfoPromise =
            VmpgVmsUtil.getProtectedVmsProperties(_planMoRef, _view);

      // Passes dependentVmIds and allPlanVms unchanged to the inherited getVmSettings, and runs
      // alongside the plan VM property query.
      Promise<RecoverySettingsRepository.VmSettingsMapping[]> vmSettingsPromise = getVmSettings(dependentVmIds, allPlanVms);

      // thenCombineCompose waits for both promises and flattens the promise the lambda returns, so
      // the result settles only after the second round of lookups.
      return vmInfoPromise.thenCombineCompose(
            vmSettingsPromise,
            (planVmInfoByVmIdentity, vmSettingMappings) -> {               
               // Collecting into a set means each protection group is queried once, even when many
               // plan VMs share it.
               Set<ManagedObjectReference> groupRefs = planVmInfoByVmIdentity.values().stream()
                     .map(PlanVmInfo::getGroupRef)
                     .collect(Collectors.toSet());
               
               Promise<Map<ManagedObjectReference, String>> groupNamePromise =
                     retrieveProtectionGroupData(groupRefs);
               
               Set<ManagedObjectReference> vmMoRefs = planVmInfoByVmIdentity.values().stream()
                  .map(PlanVmInfo::getVmRef)
                  .collect(Collectors.toSet());
            
               // Runs at the same time as the group name lookup, since neither needs the other's
               // result.
               Promise<Map<ManagedObjectReference, VirtualMachineInfo>> vmInfoByMoRefsPromise =
                  new VmDetailsProvider(vmMoRefs, _view).getVmInfos();
               
               return groupNamePromise.thenCombine(
                     vmInfoByMoRefsPromise,
                     (groupNameByMoRef, vmInfoByMoRefs) ->
                           buildDependentVmsList(vmSettingMappings, planVmInfoByVmIdentity, vmInfoByMoRefs,
                                  planVmsKeys, groupNameByMoRef, selectedVmPriority, selectedIdentity));
            }
      );
   }
   

   /**
    * Maps each group ref returned by the property collector to its name. A ref missing from the
    * result gets no entry, and Collectors.toMap throws NullPointerException if a name comes back
    * null.
    */
   private Promise<Map<ManagedObjectReference, String>> retrieveProtectionGroupData(Set<ManagedObjectReference> protectionGroupsSet) {
      String[] requiredPgProperties = {
            PROTECTION_GROUP.BASIC_SETTINGS_.NAME,
      };

      Promise<PcResult> planResultPromise =
            PCUtil.retrieveProperties(_view, protectionGroupsSet, requiredPgProperties);
      return planResultPromise.thenApply(pcResult ->
         pcResult
            .getMoRefs().stream()
            .collect(Collectors.toMap(
               Function.identity(),
               moRef -> (String) pcResult.getProperty(moRef, PROTECTION_GROUP.BASIC_SETTINGS_.NAME)
         )));
   }

}
