/*
 * Replacement of the vendor library's vim Network, written from this project's callers: a vCenter
 * network.
 */
package com.vmware.vim.binding.vim;

public interface Network extends ManagedEntity {
}
