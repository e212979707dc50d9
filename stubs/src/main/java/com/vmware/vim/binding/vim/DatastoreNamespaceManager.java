/*
 * Replacement of the vendor library's vim DatastoreNamespaceManager, written from this project's
 * callers: creates and removes top-level directories on datastores that have no file system paths.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;

public interface DatastoreNamespaceManager extends ManagedObject {
}
