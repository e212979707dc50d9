/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.hbrProvider.fault.HmsGroupNotFound,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.hbrProvider.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class HmsGroupNotFound extends MethodFault {
   private static final long serialVersionUID = 1L;

   public String vmName;

   public String getVmName() {
      return vmName;
   }
}
