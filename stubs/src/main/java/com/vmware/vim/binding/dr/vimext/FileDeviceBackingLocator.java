/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vimext.FileDeviceBackingLocator,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vimext;

public class FileDeviceBackingLocator extends DeviceBackingLocator {
   private static final long serialVersionUID = 1L;

   public VmFileLocator location;

   public VmFileLocator getLocation() {
      return location;
   }

   public void setLocation(VmFileLocator location) {
      this.location = location;
   }
}
