/*
 * Replacement of the vendor library's vim VirtualDiskManager, written from this project's callers:
 * the vCenter virtual disk operations and disk type names.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;

public interface VirtualDiskManager extends ManagedObject {
   /** Virtual disk types, by name. */
   enum VirtualDiskType {
      thin,
      preallocated,
      eagerZeroedThick,
      thick,
      rdm
   }
}
