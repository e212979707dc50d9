/*
 * Applies an edit spec to an existing protection group as a chain of promises. modifyGroup reads
 * the group's state and peer group, switches to the protected-site copy when needed, logs in to
 * the remote site and builds a stub for that group. getComposableTasksReconfigure then compares
 * the VMs the group protects now with the VMs the subclass says it should include. It queues
 * unprotect, reconfigure and protect subtasks in the subclass's order, and SequentialTasksExecutor
 * runs them under _taskDescriptionId. Subclasses supply only the VM set, the provider settings and
 * that order.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.ProtectVmsTask;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.tasks.SequentialTasksExecutor;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses must implement getProviderSettingsResolver, getVmsToInclude and getSubtasksPriority;
 * everything else, including how sites are chosen, is shared here.
 */
public abstract class ModifyGroupTask implements ComposableTask {
   /**
    * Subtask kinds that getComposableTasksReconfigure may queue; the subclass's queue decides
    * which run and in what order.
    */
   protected enum ModifyGroupSubtaskType {
      PROTECT_VMS, RECONFIGURE_GROUP, UNPROTECT_VMS
   }

   private final static Logger LOGGER = LoggerFactory.getLogger(ModifyGroupTask.class);

   /**
    * The group reference as the caller gave it, which may be the recovery-site copy;
    * getProtectedVms queries this reference, while the reconfigure stub uses the protected-site
    * reference resolved in handlePcResult.
    */
   protected final ManagedObjectReference _group;
   protected final SrmServersView _view;
   protected final SrmPairSetup _pairSetup;
   protected final ProtectionGroupEditSpec _spec;
   /**
    * Handed unchanged to SequentialTasksExecutor.runTasks to describe the combined task.
    */
   protected final String _taskDescriptionId;

   protected ModifyGroupTask(final ManagedObjectReference groupRef,
                             final ProtectionGroupEditSpec spec,
                             final SrmServersView view,
                             final SrmPairSetup pairSetup,
                             final String taskDescriptionId) {
      _group = groupRef;
      _spec = spec;
      _view = view;
      _pairSetup = pairSetup;
      _taskDescriptionId = taskDescriptionId;
   }

   /**
    * The error handler only logs, with the spec name; the promise from modifyGroup is returned
    * with that handler attached.
    */
   @Override
   public Promise<ManagedObjectReference> run() {
      return modifyGroup()
               .onError(error -> LOGGER.error("Failed to modify PG with name '{}':", _spec.getName(), error));
   }

   abstract protected ProviderSettingsResolver getProviderSettingsResolver();

   abstract protected Promise<Set<ManagedObjectReference>> getVmsToInclude(VmProtectionGroup group);

   abstract protected Queue<ModifyGroupSubtaskType> getSubtasksPriority();

   /**
    * Runs the protected-VM query and the subclass's include query, then diffs them. For example,
    * protected {A,B} and include {B,C} give vmsToProtect {C} and vmsToUnprotect {A}. Only a yes/no
    * for protection is kept, because ProtectVmsTask finds the unprotected VMs on the group itself.
    */
   protected Promise<Queue<ComposableTask>> getComposableTasksReconfigure(final VmProtectionGroup group) {
      return getProtectedVms()
               .thenCombine(getVmsToInclude(group), (protectedVms, vmsToInclude) -> {
                  final Set<ManagedObjectReference> vmsToProtect = new HashSet<>(vmsToInclude);
                  // vmsToProtect is a copy, so vmsToInclude stays whole for the next removeAll.
                  vmsToProtect.removeAll(protectedVms);
                  // Modifies the retrieved protected set in place so that it becomes the set to
                  // unprotect.
                  protectedVms.removeAll(vmsToInclude);
                  return new Tuple2<>(protectedVms, !vmsToProtect.isEmpty());
               })
               .thenApply(tuple -> {
                  final Queue<ModifyGroupSubtaskType> subtasksPriority = getSubtasksPriority();
                  final Queue<ComposableTask> result = new LinkedList<>();
                  final Set<ManagedObjectReference> vmsToUnprotect = tuple.getFirst();
                  final Boolean hasVmsToProtect = tuple.getSecond();

                  // Iterating does not remove entries from the queue, so the subclass can return
                  // the same queue on every call.
                  for (ModifyGroupSubtaskType subtaskType : subtasksPriority) {
                     switch (subtaskType) {
                        case PROTECT_VMS:
                           // Skipped when every VM to include is already protected, so no empty
                           // protect call is made.
                           if (hasVmsToProtect) {
                              result.add(new ProtectVmsTask(group, _view));
                           }
                           break;
                        case RECONFIGURE_GROUP:
                           // Always queued, even when no VMs change, so name, description and
                           // provider settings are always rewritten.
                           result.add(new ReconfigureProtectionGroupTask(group, _spec, getProviderSettingsResolver()));
                           break;
                        case UNPROTECT_VMS:
                           // With an empty include set, every currently protected VM ends up here.
                           if (!vmsToUnprotect.isEmpty()) {
                              result.add(new UnprotectVmsTask(group, vmsToUnprotect, _view));
                           }
                           break;
                     }
                  }
                  return result;
               });
   }

   /**
    * Builds a property-collector filter that starts at _group and traverses protectedVm and
    * parentEntity. It reads the group and protected-VM properties GroupVmsProvider expects, and
    * lets the provider collect every VM in the group from the result.
    */
   private Promise<Set<ManagedObjectReference>> getProtectedVms() {
      final GroupVmsProvider vmsProvider = new GroupVmsProvider();
      final ObjectSpecBuilder builder = new ObjectSpecBuilder(_group);
      builder.traverseTo("protectedVm");
      builder.traverseTo("parentEntity");
      final PropertyCollector.ObjectSpec objSpec = builder.build();
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objSpec,
                                                                        createPropertySpecs());
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[]{filterSpec})
                   .thenApply(pcResult -> vmsProvider.getAllVmsInGroup(pcResult, _group));
   }

   private PropertyCollector.PropertySpec[] createPropertySpecs() {
      final PropertyCollector.PropertySpec vmpgSpec = PCUtil.createPropertySpec("DrReplicationVmProtectionGroup",
                                                                                GroupVmsProvider.ALL_VMS_GROUP_PROPERTIES);
      final PropertyCollector.PropertySpec vmSpec = PCUtil.createPropertySpec("DrReplicationProtectedVm",
                                                                              GroupVmsProvider.ALL_VMS_VM_PROPERTIES);

      final List<PropertyCollector.PropertySpec> specs = new ArrayList<PropertyCollector.PropertySpec>();
      specs.add(vmpgSpec);
      specs.add(vmSpec);
      return specs.toArray(new PropertyCollector.PropertySpec[0]);
   }

   private Promise<ManagedObjectReference> modifyGroup() {
      // Reads the peer group and the state in one round trip; handlePcResult needs both to pick
      // the protected-site group.
      return PCUtil.retrieveProperties(_view, _group, new String[]{VM_PROTECTION_GROUP.PEER_.GROUP, "state"})
                   .thenCompose(this::handlePcResult);
   }

   private Promise<? extends ManagedObjectReference> handlePcResult(PcResult pcResult) {
      // Login to the remote SRM site must finish before the service lookup, because the stub and
      // all subtasks run against that group's service.
      final ManagedObjectReference groupRef = getGroupMoRefFromProtectedSite(pcResult, _group);
      return TopologyUtil.loginRemoteSrmSite(_view, groupRef)
                         .thenCompose(aVoid -> TopologyUtil.getSrmService(_view, groupRef, false)
                                                           .thenCompose(service -> {
                                                              final VmProtectionGroup protectionGroup =
                                                                             (VmProtectionGroup) service
                                                                             .createStub(groupRef);
                                                              // The promise resolves with whatever runTasks
                                                              // returns for the queued tasks, run in queue order
                                                              // on the same service.
                                                              return getComposableTasksReconfigure(protectionGroup)
                                                                                    .thenApply(tasks -> SequentialTasksExecutor
                                                                                                             .runTasks(tasks,
                                                                                                                       (Service) service,
                                                                                                                       _taskDescriptionId));

                                                           })
                         );
   }

   /**
    * If the state is not a protected-site state, the peer group reference is returned; otherwise
    * the given reference is returned unchanged.
    */
   private ManagedObjectReference getGroupMoRefFromProtectedSite(final PcResult pcResult,
                                                                 final ManagedObjectReference moref) {

      ProtectionGroup.State state = (ProtectionGroup.State) pcResult.getProperty(moref, "state");
      if (!ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
         return (ManagedObjectReference) pcResult.getProperty(moref, VM_PROTECTION_GROUP.PEER_.GROUP);
      }
      return moref;
   }
}
