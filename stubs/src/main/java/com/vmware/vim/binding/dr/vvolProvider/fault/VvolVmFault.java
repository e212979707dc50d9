/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.fault.VvolVmFault,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vvolProvider.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class VvolVmFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public String vmName;

   public String getVmName() {
      return vmName;
   }
}
