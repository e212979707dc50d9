/*
 * Unprotects a chosen set of VMs from a VM protection group and yields one multi-task reference
 * that tracks the work. run first reads the group's protected-VM objects through the property
 * collector and keeps those whose VM is in the requested collection. It then calls unprotectVms on
 * the group with the matching protected-VM references and gathers the per-VM task references into
 * a single SRM or VC multi-task. The steps are chained on promises, so a failure in the query or
 * in the server call fails the promise that run returns.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.tasks;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnprotectVmsTask implements ComposableTask {
   private static final Logger LOGGER = LoggerFactory.getLogger(UnprotectVmsTask.class);

   /**
    * Task type identifier passed to TasksFacade when the combined multi-task is created.
    */
   private static final String UNPROTECT_VMS_TASK_ID =
         "com.vmware.vcDr.dr.replication.VmProtectionGroup.unprotectVms";

   private final VmProtectionGroup _group;
   /**
    * Plain VM references; each protected VM's VM property is matched against these by equality.
    */
   private final Collection<ManagedObjectReference> _vmsToUnprotect;
   private final SrmServersView _view;

   /**
    * The constructor only stores its arguments; the group and the VM collection are read later,
    * when run executes.
    */
   UnprotectVmsTask(VmProtectionGroup group,
                    Collection<ManagedObjectReference> vmsToUnprotect,
                    SrmServersView view
                    ) {
      _group = group;
      _vmsToUnprotect = vmsToUnprotect;
      _view = view;
   }

   @Override
   public Promise<ManagedObjectReference> run() {
      // The result is always a multi-task reference; when nothing matches, it is built from an
      // empty task array.
      return getProtectedVmsFromVms()
            .thenCompose(protectedVms -> {
               LOGGER.info("Unprotect {} Vms from group '{}'.", protectedVms.length, _group._getRef().getValue());

               // Nothing to unprotect, skip the server call
               if(protectedVms.length == 0) {
                  return Promises.resolve(new VmProtectionGroup.ProtectedVmTask[0]);
               }

               // unprotectVms reports its outcome through the FuturePromise callback, which
               // carries the VMODL result into the promise chain.
               FuturePromise<VmProtectionGroup.ProtectedVmTask[]> fp = new FuturePromise<>();
               _group.unprotectVms(protectedVms, fp);
               return fp;
            }).thenApply(this::generateMultiTask);
   }

   private ManagedObjectReference generateMultiTask(VmProtectionGroup.ProtectedVmTask[] tasks) {
      final ArrayList<ManagedObjectReference> unprotectVmTasks = new ArrayList<>();
      // Task references keep the order of the returned ProtectedVmTask array.
      for (VmProtectionGroup.ProtectedVmTask protectVmTask: tasks) {
         unprotectVmTasks.add(protectVmTask.task);
      }
      return TasksFacade.createSrmOrVcMultiTask(_view, UNPROTECT_VMS_TASK_ID, unprotectVmTasks.toArray(new ManagedObjectReference[0]));
   }

   private Promise<ManagedObjectReference[]> getProtectedVmsFromVms() {
      // A null group or a null or empty VM collection gives an empty array, which makes run skip
      // the server call.
      if (CollectionUtils.isEmpty(_vmsToUnprotect) || _group == null) {
         return Promises.resolve(new ManagedObjectReference[0]);
      }
      // The spec starts at the group reference and traverses its protectedVm property, so the
      // collector visits each protected-VM object and reads its VM.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(_group._getRef(), true);
      builder.traverseTo("protectedVm");
      PropertyCollector.FilterSpec spec = PCUtil.createFilterSpec(
            builder.build(),
            new PropertyCollector.PropertySpec[]{
                  PCUtil.createPropertySpec("DrReplicationProtectedVm", new String[]{PROTECTED_VM.VM_INFO_.VM})
                  ,
            }
            );
      return PCUtil.retrieveProperties(_view, new PropertyCollector.FilterSpec[]{spec}).thenApply(pcResult -> {
         List<ManagedObjectReference> protectedVms = new LinkedList<>();
         for (ManagedObjectReference moref: pcResult.getMoRefs()) {
            ManagedObjectReference vmRef = pcResult.getProperty(moref, PROTECTED_VM.VM_INFO_.VM);
            // Keep only the protected VMs whose VM is among the ones to unprotect
            Set<ManagedObjectReference> readOnly = new HashSet<>(_vmsToUnprotect);
            // Example: to unprotect {vm-1, vm-2}, with protected VMs pv-a on vm-1 and pv-b on
            // vm-3, only pv-a is kept.
            if (readOnly.contains(vmRef)) {
               protectedVms.add(moref);
            }
         }
         return protectedVms.toArray(new ManagedObjectReference[0]);
      });
   }
}
