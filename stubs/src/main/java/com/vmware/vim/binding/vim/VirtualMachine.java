/*
 * Replacement of the vendor library's vim VirtualMachine, written from this project's callers: a
 * vCenter virtual machine, its name and its state values.
 */
package com.vmware.vim.binding.vim;

public interface VirtualMachine extends ManagedEntity {
   /** Connection states of a VM. */
   enum ConnectionState {
      connected
   }

   /** Power states of a VM. */
   enum PowerState {
      poweredOff,
      poweredOn
   }

   /** Fault tolerance states of a VM. */
   enum FaultToleranceState {
      notConfigured
   }
}
