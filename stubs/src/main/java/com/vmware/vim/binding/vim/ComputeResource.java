/*
 * Replacement of the vendor library's vim ComputeResource, written from this project's callers: a
 * vCenter compute resource (a standalone host and its resources).
 */
package com.vmware.vim.binding.vim;

public interface ComputeResource extends ManagedEntity {
}
