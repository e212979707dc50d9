/*
 * Replacement of the vendor library's vim VirtualMachine, written from this project's callers: a
 * vCenter virtual machine, its name and its state values.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.vm.ConfigInfo;
import com.vmware.vim.vmomi.core.Future;

public interface VirtualMachine extends ManagedEntity {
   /** The VM's configuration (property "config"). */
   void getConfig(Future<ConfigInfo> result);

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
