/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vimext.DeviceInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vimext;

import com.vmware.vim.binding.vmodl.DynamicData;

public class DeviceInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public int key;
   public DeviceBackingLocator backing;

   public DeviceInfo() {
   }

   public DeviceInfo(int key, DeviceBackingLocator backing) {
      this.key = key;
      this.backing = backing;
   }

   public int getKey() {
      return key;
   }

   public void setKey(int key) {
      this.key = key;
   }

   public DeviceBackingLocator getBacking() {
      return backing;
   }
}
