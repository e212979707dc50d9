/*
 * Builds VVol replication group settings from the spec's VVol section. Each replication group
 * becomes a ReplicationGroupId made of its fault domain id and its device group id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.tasks.resolvers.impl;

import com.vmware.dr.restapi.srm.v2.handlers.groups.tasks.resolvers.ProviderSettingsResolver;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupData;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.vvolProvider.GroupSettings;
import com.vmware.vim.binding.vim.vm.replication.DeviceGroupId;
import com.vmware.vim.binding.vim.vm.replication.FaultDomainId;
import com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class VvolGroupProviderSettingsResolver implements ProviderSettingsResolver {
   private final ProtectionGroupEditSpec _spec;

   public VvolGroupProviderSettingsResolver(final ProtectionGroupEditSpec spec) {
      this._spec = spec;
   }

   @Override
   public ProtectionGroup.ReplicationProviderGroupSettings getProviderSettings() {
      final GroupSettings vvolGroupSettings = new GroupSettings();

      final List<VvolReplicationGroupData> replicationGroups =
            _spec.getVvolSpec().getReplicationGroups();

      // A null or empty list returns the settings object with replicationGroups left unassigned,
      // not set to an empty array.
      if (CollectionUtils.isEmpty(replicationGroups)) {
         return vvolGroupSettings;
      }

      // Example: groups (fd1, dg1) and (fd1, dg2) give two ReplicationGroupIds in the same order;
      // there is no deduplication or fault-domain check here, and the single-domain check is in
      // AddEditGroupValidationUtils.
      vvolGroupSettings.replicationGroups =
            _spec.getVvolSpec().getReplicationGroups().stream()
                  .map(replicationGroup -> new ReplicationGroupId(
                        new FaultDomainId(replicationGroup.getFaultDomainId()),
                        new DeviceGroupId(replicationGroup.getDeviceGroupId())
                  ))
                  .toArray(ReplicationGroupId[]::new);

      return vvolGroupSettings;
   }
}
