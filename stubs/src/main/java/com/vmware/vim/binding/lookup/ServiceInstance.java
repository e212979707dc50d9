/*
 * Replacement of the vendor library's lookup ServiceInstance, written from this project's
 * callers: the root object of the lookup service, which hands out its service content.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ServiceInstance extends ManagedObject {
   void retrieveServiceContent(Future<ServiceContent> result);
}
