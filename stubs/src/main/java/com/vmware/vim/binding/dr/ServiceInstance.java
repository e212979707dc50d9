/*
 * Replacement of the vendor library's dr ServiceInstance, written from this project's callers:
 * the root object of the recovery manager (SRM), giving its content and its clock.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

import java.util.Calendar;

public interface ServiceInstance extends ManagedObject {
   void retrieveContent(Future<ServiceInstanceContent> result);

   void currentTime(Future<Calendar> result);
}
