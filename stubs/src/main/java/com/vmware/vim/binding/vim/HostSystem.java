/*
 * Replacement of the vendor library's vim HostSystem, written from this project's callers: a
 * vCenter host, with its connection and power states.
 */
package com.vmware.vim.binding.vim;

public interface HostSystem extends ManagedEntity {
   /** Connection states of a host. */
   enum ConnectionState {
      connected,
      disconnected,
      notResponding
   }

   /** Power states of a host. */
   enum PowerState {
      poweredOn,
      standBy
   }
}
