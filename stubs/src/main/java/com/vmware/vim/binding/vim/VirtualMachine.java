/*
 * Replacement of the vendor library's vim VirtualMachine, written from this project's callers: a
 * vCenter virtual machine, its name and its state values.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.vm.ConfigInfo;
import com.vmware.vim.binding.vim.vm.RuntimeInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface VirtualMachine extends ManagedEntity {
   /** The VM's configuration (property "config"). */
   void getConfig(Future<ConfigInfo> result);

   /** The VM's runtime state (property "runtime", e.g. "runtime.powerState"). */
   void getRuntime(Future<RuntimeInfo> result);

   /** The datastores the VM's files are on (property "datastore"). */
   void getDatastore(Future<ManagedObjectReference[]> result);

   /** The resource pool the VM runs in. */
   void getResourcePool(Future<ManagedObjectReference> result);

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
