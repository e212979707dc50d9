/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.fault.VmDeviceUsingRdmBacking,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider.fault;

public class VmDeviceUsingRdmBacking extends VmProtectionIssue {
   private static final long serialVersionUID = 1L;

   public int deviceKey;

   public int getDeviceKey() {
      return deviceKey;
   }
}
