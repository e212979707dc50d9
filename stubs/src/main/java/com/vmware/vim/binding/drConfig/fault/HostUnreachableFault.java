/*
 * Replacement of the vendor library's drConfig HostUnreachableFault, written from this project's
 * callers: a host the config service was asked to reach did not answer.
 */
package com.vmware.vim.binding.drConfig.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class HostUnreachableFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public HostUnreachableFault() {
   }

   public HostUnreachableFault(String message) {
      super(message);
   }
}
