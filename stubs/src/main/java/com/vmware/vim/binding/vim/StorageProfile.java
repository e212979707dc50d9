/*
 * Replacement of the vendor library's vim StorageProfile type, written from this project's
 * callers: the type of the storage policy references the REST API builds
 * (StorageProfile:<profile id>:<vCenter GUID>) and validates by type name through VmodlTypeMap.
 * No caller invokes a method on it.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;

public interface StorageProfile extends ManagedObject {
}
