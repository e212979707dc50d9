/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.hbrProvider.GroupSettings,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.hbrProvider;

import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class GroupSettings extends ProtectionGroup.ReplicationProviderGroupSettings {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference[] associatedVm;
}
