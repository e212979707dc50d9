/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.DatastoreProtectionIssue,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class DatastoreProtectionIssue extends ProtectionIssue {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference datastore;

   public ManagedObjectReference getDatastore() {
      return datastore;
   }

   public void setDatastore(ManagedObjectReference datastore) {
      this.datastore = datastore;
   }
}
