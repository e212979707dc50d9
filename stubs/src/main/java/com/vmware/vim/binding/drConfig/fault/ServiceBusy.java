/*
 * Replacement of the vendor library's drConfig ServiceBusy fault, written from this project's
 * callers: the service is already running a task, which the fault names.
 */
package com.vmware.vim.binding.drConfig.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;

public class ServiceBusy extends MethodFault {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference task;

   public ServiceBusy() {
   }

   public ServiceBusy(String message, ManagedObjectReference task) {
      super(message);
      this.task = task;
   }

   public ManagedObjectReference getTask() {
      return task;
   }
}
