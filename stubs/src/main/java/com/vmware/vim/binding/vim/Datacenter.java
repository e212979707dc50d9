/*
 * Replacement of the vendor library's vim Datacenter, written from this project's callers: a
 * vCenter datacenter.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface Datacenter extends ManagedEntity {
   /** Reports the reference of the datacenter's folder of VMs. */
   void getVmFolder(Future<ManagedObjectReference> result);
}
