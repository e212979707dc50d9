/*
 * Replacement of the vendor library's SystemError fault, written from this project's callers.
 */
package com.vmware.vim.binding.vmodl.fault;

import com.vmware.vim.binding.vmodl.RuntimeFault;

public class SystemError extends RuntimeFault {
   private static final long serialVersionUID = 1L;

   public String reason;

   public SystemError() {
   }

   public SystemError(String reason) {
      super(reason);
      this.reason = reason;
   }

   public String getReason() {
      return reason;
   }

   public void setReason(String reason) {
      this.reason = reason;
   }
}
