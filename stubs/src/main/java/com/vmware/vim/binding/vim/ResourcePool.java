/*
 * Replacement of the vendor library's vim ResourcePool, written from this project's callers: a
 * vCenter resource pool.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface ResourcePool extends ManagedEntity {
   /** The compute resource the pool belongs to. */
   void getOwner(Future<ManagedObjectReference> result);

   /** The child resource pools. */
   void getResourcePool(Future<ManagedObjectReference[]> result);
}
