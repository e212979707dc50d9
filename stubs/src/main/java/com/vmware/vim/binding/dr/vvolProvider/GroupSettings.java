/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.GroupSettings,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vvolProvider;

import com.vmware.vim.binding.dr.replication.ProtectionGroup;

public class GroupSettings extends ProtectionGroup.ReplicationProviderGroupSettings {
   private static final long serialVersionUID = 1L;

   public com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId[] replicationGroups;

   public com.vmware.vim.binding.vim.vm.replication.ReplicationGroupId[] getReplicationGroups() {
      return replicationGroups;
   }
}
