/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.VmDiskUsingNonDatastoreBacking,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

public class VmDiskUsingNonDatastoreBacking extends VmProtectionIssue {
   private static final long serialVersionUID = 1L;

   public int diskKey;

   public int getDiskKey() {
      return diskKey;
   }

   public void setDiskKey(int diskKey) {
      this.diskKey = diskKey;
   }
}
