/*
 * Replacement of the vendor library's vim Datacenter, written from this project's callers: a
 * vCenter datacenter.
 */
package com.vmware.vim.binding.vim;

public interface Datacenter extends ManagedEntity {
}
