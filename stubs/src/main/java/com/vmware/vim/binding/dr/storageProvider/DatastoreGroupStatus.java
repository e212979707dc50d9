/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.DatastoreGroupStatus,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider;

public enum DatastoreGroupStatus {
   unassigned, complete, incomplete, split;
}
