/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.ReplicatedRdm,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ReplicatedRdm extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public ManagedObjectReference vm;
   public ManagedObjectReference array;
   public String device;

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public ManagedObjectReference getVm() {
      return vm;
   }

   public String getDevice() {
      return device;
   }
}
