/*
 * Replacement of the vendor library's vim VirtualNVMEController, written from this project's
 * callers: an NVMe disk controller of a VM.
 */
package com.vmware.vim.binding.vim.vm.device;

public class VirtualNVMEController extends VirtualDevice {
   private static final long serialVersionUID = 1L;
}
