/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.fault.DeviceMatchingFault,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class DeviceMatchingFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public String deviceId;

   public String getDeviceId() {
      return deviceId;
   }

   public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
   }
}
