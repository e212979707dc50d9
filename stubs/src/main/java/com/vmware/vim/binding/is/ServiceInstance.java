/*
 * Replacement of the vendor library's inventory service ServiceInstance, written from this
 * project's callers: the root object of a vCenter's inventory service (whose tag manager,
 * categories and tags are dataservice.tagging's), giving its content.
 */
package com.vmware.vim.binding.is;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ServiceInstance extends ManagedObject {
   void retrieveContent(Future<ServiceInstanceContent> result);
}
