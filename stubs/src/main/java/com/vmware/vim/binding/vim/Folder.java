/*
 * Replacement of the vendor library's vim Folder, written from this project's callers: a vCenter
 * inventory folder.
 */
package com.vmware.vim.binding.vim;

public interface Folder extends ManagedEntity {
}
