/*
 * Replacement of the vendor library's lookup ServiceContent, written from this project's
 * callers: where the lookup service's registration directory lives.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ServiceContent implements DataObject {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference serviceRegistration;

   public ManagedObjectReference getServiceRegistration() {
      return serviceRegistration;
   }

   public void setServiceRegistration(ManagedObjectReference serviceRegistration) {
      this.serviceRegistration = serviceRegistration;
   }
}
