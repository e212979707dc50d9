/*
 * Protects every VM that the group reports as unprotected and wraps the resulting per-VM tasks
 * into a single task reference. protectVms gets the specs from GroupVmsProvider and calls the
 * group's protectVms only when there is at least one. run collects the task references and passes
 * them to TasksFacade.createSrmOrVcMultiTask.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.tasks;

import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtectVmsTask implements ComposableTask {
   private final static Logger LOGGER = LoggerFactory.getLogger(ProtectVmsTask.class);

   /**
    * Task type id given to the multi-task that groups the per-VM protect tasks.
    */
   private final static String PROTECT_VMS_TASK_ID = "com.vmware.vcDr.dr.replication.VmProtectionGroup.protectVms";

   VmProtectionGroup _group;
   protected SrmServersView _view;

   public ProtectVmsTask(final VmProtectionGroup group,
                         final SrmServersView view) {
      _group = group;
      _view = view;
   }

   @Override
   public Promise<ManagedObjectReference> run() {
      // Each VmTask contributes its task reference; with no specs the array is empty and the
      // multi-task is still created.
      return protectVms().thenApply(tasks -> {
                            final ManagedObjectReference[] protectVmTasks = Arrays.stream(tasks)
                                                                                  .map(task -> task.task)
                                                                                  .toArray(ManagedObjectReference[]::new);
                            return TasksFacade.createSrmOrVcMultiTask(_view,
                                                                      PROTECT_VMS_TASK_ID,
                                                                      protectVmTasks);
                         });
   }

   protected Promise<VmProtectionGroup.VmTask[]> protectVms() {
      return getUnprotectedVmSpecs()
            .thenCompose(specs -> {
               LOGGER.info("Protect {} Vms from group '{}'.", specs.length, _group._getRef().getValue());
               // Returns without calling the group when there is nothing to protect.
               if (specs.length == 0) {
                  return Promises.resolve(new VmProtectionGroup.VmTask[0]);
               }
               final FuturePromise<VmProtectionGroup.VmTask[]> futurePromise = new FuturePromise<>();
               _group.protectVms(specs, futurePromise);
               return futurePromise;
            });
   }

   /**
    * Asks the group itself, through the view, which VMs need protecting, so the caller's computed
    * VM set is not used here.
    */
   protected Promise<VmProtectionGroup.VmProtectionSpec[]> getUnprotectedVmSpecs() {
      GroupVmsProvider groupVmsProvider = new GroupVmsProvider();
      return groupVmsProvider.getUnprotectedVmSpecs(_group._getRef(), _view);
   }
}
