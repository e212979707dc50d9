/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.VmDatastoreNotReplicated,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class VmDatastoreNotReplicated extends VmProtectionIssue {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference datastore;
   public String dsName;

   public ManagedObjectReference getDatastore() {
      return datastore;
   }

   public void setDatastore(ManagedObjectReference datastore) {
      this.datastore = datastore;
   }

   public String getDsName() {
      return dsName;
   }
}
