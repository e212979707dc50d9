/*
 * Replacement of the vendor library's drConfig NotAuthenticated fault, written from this project's
 * callers: a call made without a logged-in session, or a login with wrong credentials.
 */
package com.vmware.vim.binding.drConfig.fault;

import com.vmware.vim.binding.vmodl.fault.SecurityError;

public class NotAuthenticated extends SecurityError {
   private static final long serialVersionUID = 1L;

   public NotAuthenticated() {
   }

   public NotAuthenticated(String message) {
      super(message);
   }
}
