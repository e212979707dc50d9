/*
 * Replacement of the vendor library's vim NotFound, written from this project's callers: reported
 * when a requested object does not exist.
 */
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class NotFound extends MethodFault {
   private static final long serialVersionUID = 1L;

   public NotFound() {
   }

   public NotFound(String message) {
      super(message);
   }
}
