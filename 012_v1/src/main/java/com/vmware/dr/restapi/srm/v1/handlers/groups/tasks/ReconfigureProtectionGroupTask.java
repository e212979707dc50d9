/*
 * Reconfigures one protection group from an edit spec. It reads the group's current settings,
 * replaces the name, description and provider settings, and submits the result through
 * reconfigure. The promise resolves with the task reference that reconfigure delivers.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks;

import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ReconfigureProtectionGroupTask implements ComposableTask {
   private final VmProtectionGroup _group;
   private final ProviderSettingsResolver _providerSettingsResolver;
   private final ProtectionGroupEditSpec _editSpec;

   public ReconfigureProtectionGroupTask(final VmProtectionGroup group,
                                         final ProtectionGroupEditSpec editSpec,
                                         final ProviderSettingsResolver providerSettingsResolver) {
      _group = group;
      _providerSettingsResolver = providerSettingsResolver;
      _editSpec = editSpec;
   }

   @Override
   public Promise<ManagedObjectReference> run() {
      return getUpdatedSettings()
            .thenCompose(settings -> {
               final FuturePromise<ManagedObjectReference> futurePromise =
                     new FuturePromise<>();
               _group.reconfigure(settings, futurePromise);
               return futurePromise;
            });
   }

   /**
    * Modifies the fetched settings object in place; any setting not named here keeps the value the
    * group returned.
    */
   private VmProtectionGroup.Settings updateSettings(final VmProtectionGroup.Settings currentSettings) {
      currentSettings.name = _editSpec.getName();
      currentSettings.description = _editSpec.getDescription();
      currentSettings.providerSettings = _providerSettingsResolver.getProviderSettings();
      return currentSettings;
   }

   /**
    * The read must finish first, so the settings submitted start from the group's current values.
    */
   protected Promise<VmProtectionGroup.Settings> getUpdatedSettings() {
      final FuturePromise<VmProtectionGroup.Settings> fp = new FuturePromise<>();
      _group.getSettings(fp);
      return fp.thenApply(this::updateSettings);
   }
}
