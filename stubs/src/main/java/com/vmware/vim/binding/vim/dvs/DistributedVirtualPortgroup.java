/*
 * Replacement of the vendor library's vim DistributedVirtualPortgroup, written from this project's
 * callers: a port group of a distributed virtual switch, with its backing types.
 */
package com.vmware.vim.binding.vim.dvs;

import com.vmware.vim.binding.vim.Network;

public interface DistributedVirtualPortgroup extends Network {
   /** Backing types of a port group, by name. */
   enum BackingType {
      nsx
   }
}
