/*
 * Replacement of the vendor library's vim DistributedVirtualSwitch, written from this project's
 * callers: a vCenter distributed virtual switch.
 */
package com.vmware.vim.binding.vim;

public interface DistributedVirtualSwitch extends ManagedEntity {
}
