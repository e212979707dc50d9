/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.StorageDeviceRole,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

public enum StorageDeviceRole {
   source, target, demotedSource, promotedTarget;
}
