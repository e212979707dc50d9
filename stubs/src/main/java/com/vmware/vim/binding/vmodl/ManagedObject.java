/*
 * Replacement of the vendor library's ManagedObject, written from this project's callers: the
 * base of every managed object binding interface; a stub knows the reference it stands for.
 */
package com.vmware.vim.binding.vmodl;

public interface ManagedObject {
   ManagedObjectReference _getRef();
}
