/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.fault.MissingResourcePoolMapping,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication.fault;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class MissingResourcePoolMapping extends MissingInventoryMapping {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference resourcePool;
   public String resourcePoolName;

   public ManagedObjectReference getResourcePool() {
      return resourcePool;
   }

   public void setResourcePool(ManagedObjectReference resourcePool) {
      this.resourcePool = resourcePool;
   }

   public String getResourcePoolName() {
      return resourcePoolName;
   }
}
