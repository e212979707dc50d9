/*
 * Replacement of the vendor library's vim InvalidState, written from this project's callers:
 * reported when an operation is not allowed in the current state.
 */
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class InvalidState extends MethodFault {
   private static final long serialVersionUID = 1L;

   public InvalidState() {
   }

   public InvalidState(String message) {
      super(message);
   }
}
