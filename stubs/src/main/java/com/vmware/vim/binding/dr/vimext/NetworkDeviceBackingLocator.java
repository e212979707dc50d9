/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vimext.NetworkDeviceBackingLocator,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vimext;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class NetworkDeviceBackingLocator extends DeviceBackingLocator {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference network;

   public NetworkDeviceBackingLocator() {
   }

   public NetworkDeviceBackingLocator(ManagedObjectReference network) {
      this.network = network;
   }

   public ManagedObjectReference getNetwork() {
      return network;
   }
}
