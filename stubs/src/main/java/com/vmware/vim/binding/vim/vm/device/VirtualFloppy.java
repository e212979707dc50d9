/*
 * Replacement of the vendor library's vim VirtualFloppy, written from this project's callers: a
 * floppy drive of a VM.
 */
package com.vmware.vim.binding.vim.vm.device;

public class VirtualFloppy extends VirtualDevice {
   private static final long serialVersionUID = 1L;
}
