/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.GroupSettings,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider;

import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class GroupSettings extends ProtectionGroup.ReplicationProviderGroupSettings {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference array;
   public ManagedObjectReference[] datastore;

   public ManagedObjectReference[] getDatastore() {
      return datastore;
   }

   public void setDatastore(ManagedObjectReference[] datastore) {
      this.datastore = datastore;
   }
}
