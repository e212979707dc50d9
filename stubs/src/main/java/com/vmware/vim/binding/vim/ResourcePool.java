/*
 * Replacement of the vendor library's vim ResourcePool, written from this project's callers: a
 * vCenter resource pool.
 */
package com.vmware.vim.binding.vim;

public interface ResourcePool extends ManagedEntity {
}
