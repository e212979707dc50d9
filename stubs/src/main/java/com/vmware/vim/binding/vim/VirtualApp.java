/*
 * Replacement of the vendor library's vim VirtualApp, written from this project's callers: a
 * vCenter vApp, a resource pool that holds VMs.
 */
package com.vmware.vim.binding.vim;

public interface VirtualApp extends ResourcePool {
}
