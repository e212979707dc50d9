/*
 * Replacement of the vendor library's vim ClusterComputeResource, written from this project's
 * callers: a vCenter cluster of hosts.
 */
package com.vmware.vim.binding.vim;

public interface ClusterComputeResource extends ComputeResource {
}
