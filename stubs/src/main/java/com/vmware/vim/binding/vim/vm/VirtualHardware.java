/*
 * Replacement of the vendor library's vim vm VirtualHardware, written from this project's
 * callers: the virtual devices of a VM (property path "config.hardware.device").
 */
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vmodl.DynamicData;

public class VirtualHardware extends DynamicData {
   private static final long serialVersionUID = 1L;

   public VirtualDevice[] device;
}
