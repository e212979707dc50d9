/*
 * Replacement of the vendor library's vim DeviceGroupId, written from this project's callers: the
 * id of a vVol device group.
 */
package com.vmware.vim.binding.vim.vm.replication;

import com.vmware.vim.binding.vmodl.DynamicData;

public class DeviceGroupId extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String id;

   public DeviceGroupId() {
   }

   public DeviceGroupId(String id) {
      this.id = id;
   }

   public String getId() {
      return id;
   }
}
