/*
 * Replacement of the vendor library's vim InternalServiceInstanceContent, written from this
 * project's callers: the references to vCenter's internal managers.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class InternalServiceInstanceContent extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference hbrManager;

   public ManagedObjectReference getHbrManager() {
      return hbrManager;
   }
}
