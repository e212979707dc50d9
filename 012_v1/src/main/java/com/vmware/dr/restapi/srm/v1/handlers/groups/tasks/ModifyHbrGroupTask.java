/*
 * Specialises group editing for groups whose edit spec carries an HBR section. It takes the VMs to
 * include from that spec, resolves provider settings through HbrGroupProviderSettingsResolver, and
 * runs unprotect, then reconfigure, then protect.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl.HbrGroupProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

public class ModifyHbrGroupTask extends ModifyGroupTask {
   /**
    * The order in which ModifyGroupTask adds subtasks, and so the order in which they run; a
    * subtask with nothing to do is left out.
    */
   private final Queue<ModifyGroupSubtaskType> SUBTASKS_PRIORITY =
         new LinkedList<>(Arrays.asList(ModifyGroupSubtaskType.UNPROTECT_VMS,
                                        ModifyGroupSubtaskType.RECONFIGURE_GROUP,
                                        ModifyGroupSubtaskType.PROTECT_VMS));

   public ModifyHbrGroupTask(final ManagedObjectReference groupRef,
                             final ProtectionGroupEditSpec spec,
                             final SrmServersView view,
                             final SrmPairSetup pairSetup,
                             final String taskDescriptionId) {
      super(groupRef, spec, view, pairSetup, taskDescriptionId);
   }

   @Override
   protected Queue<ModifyGroupSubtaskType> getSubtasksPriority() {
      return SUBTASKS_PRIORITY;
   }

   @Override
   protected ProviderSettingsResolver getProviderSettingsResolver() {
      return new HbrGroupProviderSettingsResolver(_spec);
   }

   /**
    * Resolves at once with the spec's VM ids turned into references; the group argument is not
    * used. Repeated ids collapse into one entry of the set.
    */
   @Override
   protected Promise<Set<ManagedObjectReference>> getVmsToInclude(final VmProtectionGroup group) {
      return Promises.resolve(_spec.getHbrSpec().getVms().stream()
                                   .map(VmodlTranslator::stringToMoref)
                                   .collect(Collectors.toSet()));
   }
}
