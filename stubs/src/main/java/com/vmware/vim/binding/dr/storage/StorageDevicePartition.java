/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.StorageDevicePartition,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;

public class StorageDevicePartition extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String device;

   public String getDevice() {
      return device;
   }
}
