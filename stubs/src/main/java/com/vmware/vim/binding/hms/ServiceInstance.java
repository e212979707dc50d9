/*
 * Replacement of the vendor library's hms ServiceInstance, written from this project's callers: the
 * root object of the replication management server, giving its content and its clock.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

import java.util.Calendar;

public interface ServiceInstance extends ManagedObject {
   void getContent(Future<ServiceInstanceContent> result);

   void currentTime(Future<Calendar> result);
}
