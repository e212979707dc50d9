/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.fault.DeviceGroupMatchingFault,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class DeviceGroupMatchingFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public String deviceGroupId;

   public String getDeviceGroupId() {
      return deviceGroupId;
   }

   public void setDeviceGroupId(String deviceGroupId) {
      this.deviceGroupId = deviceGroupId;
   }
}
