/*
 * Builds host-based replication group settings whose associated VMs are the spec's VM strings
 * converted to managed object references.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl;

import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.vim.binding.dr.hbrProvider.GroupSettings;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class HbrGroupProviderSettingsResolver implements ProviderSettingsResolver {
   private final ProtectionGroupEditSpec _spec;

   public HbrGroupProviderSettingsResolver(final ProtectionGroupEditSpec spec) {
      this._spec = spec;
   }

   @Override
   public ProtectionGroup.ReplicationProviderGroupSettings getProviderSettings() {
      final GroupSettings hbrGroupSettings = new GroupSettings();
      // Order and repeated entries from the spec's VM list carry over into associatedVm, unlike
      // the set built during validation.
      hbrGroupSettings.associatedVm = _spec.getHbrSpec().getVms().stream().map(VmodlTranslator::stringToMoref)
            .toArray(ManagedObjectReference[]::new);
      return hbrGroupSettings;
   }
}
