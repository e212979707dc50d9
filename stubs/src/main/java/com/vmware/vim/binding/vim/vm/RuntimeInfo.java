/*
 * Replacement of the vendor library's vim vm RuntimeInfo, written from this project's callers: the
 * runtime state of a VM that property paths under "runtime" read (its host, connection, power and
 * fault tolerance states).
 */
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class RuntimeInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference host;
   public VirtualMachine.ConnectionState connectionState;
   public VirtualMachine.PowerState powerState;
   public VirtualMachine.FaultToleranceState faultToleranceState;
}
