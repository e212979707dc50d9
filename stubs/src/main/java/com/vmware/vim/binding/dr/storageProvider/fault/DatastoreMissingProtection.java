/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.DatastoreMissingProtection,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

public class DatastoreMissingProtection extends DatastoreProtectionIssue {
   private static final long serialVersionUID = 1L;
}
