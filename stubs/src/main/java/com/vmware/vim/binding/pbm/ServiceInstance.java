/*
 * Replacement of the vendor library's pbm ServiceInstance, written from this project's callers: the
 * root object of the storage policy service, giving its content.
 */
package com.vmware.vim.binding.pbm;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ServiceInstance extends ManagedObject {
   void retrieveContent(Future<ServiceInstanceContent> result);
}
