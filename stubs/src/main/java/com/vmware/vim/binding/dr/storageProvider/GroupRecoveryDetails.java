/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.GroupRecoveryDetails,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider;

import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class GroupRecoveryDetails extends ProtectionGroup.ReplicationProviderGroupDetails {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference array;
}
