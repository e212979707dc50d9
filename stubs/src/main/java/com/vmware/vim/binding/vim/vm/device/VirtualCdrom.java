/*
 * Replacement of the vendor library's vim VirtualCdrom, written from this project's callers: a CD-
 * ROM drive of a VM.
 */
package com.vmware.vim.binding.vim.vm.device;

public class VirtualCdrom extends VirtualDevice {
   private static final long serialVersionUID = 1L;
}
