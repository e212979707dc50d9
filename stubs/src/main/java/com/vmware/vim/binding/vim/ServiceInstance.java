/*
 * Replacement of the vendor library's vim ServiceInstance, written from this project's callers:
 * the root object of vCenter, giving its content and its clock.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;
import java.util.Calendar;

public interface ServiceInstance extends ManagedObject {
   void retrieveContent(Future<ServiceInstanceContent> result);

   /** The same content as retrieveContent. */
   void getContent(Future<ServiceInstanceContent> result);

   void retrieveInternalContent(Future<InternalServiceInstanceContent> result);

   /** The synchronous form of retrieveContent. */
   ServiceInstanceContent retrieveContent();

   void currentTime(Future<Calendar> result);
}
