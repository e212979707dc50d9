/*
 * Replacement of the vendor library's InvalidRequest fault, written from this project's callers.
 */
package com.vmware.vim.binding.vmodl.fault;

import com.vmware.vim.binding.vmodl.RuntimeFault;

public class InvalidRequest extends RuntimeFault {
   private static final long serialVersionUID = 1L;

   public InvalidRequest() {
   }

   public InvalidRequest(String message) {
      super(message);
   }
}
