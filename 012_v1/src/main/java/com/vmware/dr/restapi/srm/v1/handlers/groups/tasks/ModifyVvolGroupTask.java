/*
 * Specialises group editing for groups whose edit spec carries a vVol section listing replication
 * groups. The VMs to include are the VMs of the listed replication groups. These are taken from
 * replication groups already in the group and from unassigned ones on the protected SRM server in
 * the first listed fault domain. Provider settings come from VvolGroupProviderSettingsResolver,
 * and the group is reconfigured before VMs are unprotected or protected.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.VvolReplicationGroupsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl.VvolGroupProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupData;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfo;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class ModifyVvolGroupTask extends ModifyGroupTask {
   /**
    * Reconfigure runs first, then unprotect, then protect; ModifyGroupTask drops the VM subtasks
    * when their sets are empty.
    */
   private final Queue<ModifyGroupSubtaskType> SUBTASKS_PRIORITY =
         new LinkedList<>(Arrays.asList(ModifyGroupSubtaskType.RECONFIGURE_GROUP,
                                        ModifyGroupSubtaskType.UNPROTECT_VMS,
                                        ModifyGroupSubtaskType.PROTECT_VMS));

   public ModifyVvolGroupTask(final ManagedObjectReference groupRef,
                              final ProtectionGroupEditSpec spec,
                              final SrmServersView view,
                              final SrmPairSetup pairSetup,
                              final String taskDescriptionId) {
      super(groupRef, spec, view, pairSetup, taskDescriptionId);
   }

   @Override
   protected ProviderSettingsResolver getProviderSettingsResolver() {
      return new VvolGroupProviderSettingsResolver(_spec);
   }

   @Override
   protected Promise<Set<ManagedObjectReference>> getVmsToInclude(final VmProtectionGroup group) {
      // No listed replication groups gives an empty include set, so every protected VM is
      // unprotected and the protect subtask is skipped.
      if (CollectionUtils.isEmpty(_spec.getVvolSpec().getReplicationGroups())) {
         return Promises.resolve(Collections.emptySet());
      }
      // The group's state is fetched in parallel with its replication groups; thenCombineCompose
      // waits for both.
      final FuturePromise<ProtectionGroup.State> statePromise = new FuturePromise<>();
      group.getState(statePromise);

      return VvolReplicationGroupsProvider.getReplicationGroups(group._getRef(), _view)
           .thenCombineCompose(statePromise, (includedReplicationGroups, state) -> {
              // If the group is in a protected-site state, the local server's guid names the
              // protected site; otherwise the pair server's guid is used.
              final String protectedSrmGuid =
                    ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)
                                       ? ((SrmServer) _pairSetup.server()).guid()
                                       : _pairSetup.pairServerGuid();

              // Only the first listed replication group's fault domain is used for the unassigned
              // lookup; the list is known to be non-empty here.
              final String domainId =
                    _spec.getVvolSpec()
                         .getReplicationGroups()
                         .get(0)
                         .getFaultDomainId();
              final List<VvolReplicationGroupData> replicationGroups = _spec.getVvolSpec().getReplicationGroups();

              // VMs from replication groups already in this group that the spec still lists;
              // groups left out of the spec add nothing here.
              final Set<ManagedObjectReference> includedVmRefs =
                    includedReplicationGroups.stream()
                                             .filter(info -> replicationGroups.contains(
                                                   info.getReplicationGroupInfo()))
                                             .map(VvolReplicationGroupInfo::getVmInfos)
                                             .flatMap(Collection::stream)
                                             .map(VirtualMachineInfo::getId)
                                             .map(VmodlTranslator::stringToMoref)
                                             .collect(Collectors.toSet());

              // Asks the protected SRM server for unassigned replication groups in that fault
              // domain. The ones the spec lists supply the newly added VMs.
              return VvolReplicationGroupsProvider
                                  .getUnassignedReplicationGroups(_view,
                                                                  ClientUtils.createSrmMoRef(protectedSrmGuid),
                                                                  domainId)
                                  .thenApply(infos -> infos.stream()
                                                           .filter(info -> replicationGroups.contains(
                                                                 info.getReplicationGroupInfo()))
                                                           .map(VvolReplicationGroupInfo::getVmInfos)
                                                           .flatMap(Collection::stream)
                                                           .map(VirtualMachineInfo::getId)
                                                           .map(VmodlTranslator::stringToMoref)
                                                           .collect(Collectors.toSet())
                                             )
                                  .thenApply(addedVmRefs -> {
                                     // The union of new and kept VMs is what ModifyGroupTask
                                     // compares against the currently protected set.
                                     addedVmRefs.addAll(includedVmRefs);
                                     return addedVmRefs;
                                  });
           });
   }

   @Override
   protected Queue<ModifyGroupSubtaskType> getSubtasksPriority() {
      return SUBTASKS_PRIORITY;
   }
}
