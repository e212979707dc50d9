/*
 * Builds array-based replication group settings from an edit spec. The replicated array pair
 * string and each datastore string are converted into managed object references.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl;

import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.storageProvider.GroupSettings;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class AbrGroupProviderSettingsResolver implements ProviderSettingsResolver {
   private final ProtectionGroupEditSpec _spec;

   public AbrGroupProviderSettingsResolver(final ProtectionGroupEditSpec spec) {
      this._spec = spec;
   }

   @Override
   public ProtectionGroup.ReplicationProviderGroupSettings getProviderSettings() {
      final GroupSettings abrGroupSettings = new GroupSettings();
      // Reads the ABR section of the spec, so it is meant for specs whose ABR part is set; the
      // datastore array keeps the list order, including any repeated entries.
      abrGroupSettings.array = VmodlTranslator.stringToMoref(_spec.getAbrSpec().getReplicatedArrayPair());
      abrGroupSettings.datastore = _spec.getAbrSpec().getDatastores().stream()
            .map(VmodlTranslator::stringToMoref).toArray(ManagedObjectReference[]::new);
      return abrGroupSettings;
   }

}
