/*
 * Replacement of the vendor library's vim ComputeResource, written from this project's callers: a
 * vCenter compute resource (a standalone host and its resources).
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface ComputeResource extends ManagedEntity {
   /** The root resource pool of the compute resource. */
   void getResourcePool(Future<ManagedObjectReference> result);

   /** The hosts of the compute resource. */
   void getHost(Future<ManagedObjectReference[]> result);

   /** The datastores its hosts mount. */
   void getDatastore(Future<ManagedObjectReference[]> result);

   /** The environment browser of what it offers VMs (the datastores to browse). */
   void getEnvironmentBrowser(Future<ManagedObjectReference> result);
}
