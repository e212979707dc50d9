/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.DatastoreProtectionConflict,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class DatastoreProtectionConflict extends DatastoreProtectionIssue {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference group;
   public String groupName;

   public ManagedObjectReference getGroup() {
      return group;
   }

   public String getGroupName() {
      return groupName;
   }
}
