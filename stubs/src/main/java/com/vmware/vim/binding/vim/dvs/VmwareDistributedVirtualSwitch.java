/*
 * Replacement of the vendor library's vim VmwareDistributedVirtualSwitch, written from this
 * project's callers: the VMware kind of distributed virtual switch; the property specs ask for it
 * by name.
 */
package com.vmware.vim.binding.vim.dvs;

import com.vmware.vim.binding.vim.DistributedVirtualSwitch;

public interface VmwareDistributedVirtualSwitch extends DistributedVirtualSwitch {
}
