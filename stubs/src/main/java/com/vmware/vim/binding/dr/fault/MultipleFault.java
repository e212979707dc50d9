/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.fault.MultipleFault,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class MultipleFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public MethodFault[] faults;

   public MethodFault[] getFaults() {
      return faults;
   }

   public void setFaults(MethodFault[] faults) {
      this.faults = faults;
   }
}
