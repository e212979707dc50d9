/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.DatastoreNotReplicated,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

public class DatastoreNotReplicated extends DatastoreProtectionIssue {
   private static final long serialVersionUID = 1L;

   public String dsName;

   public String getDsName() {
      return dsName;
   }
}
