/*
 * Replacement of the vendor library's vim InvalidLogin, written from this project's callers:
 * reported when a login is refused.
 */
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class InvalidLogin extends MethodFault {
   private static final long serialVersionUID = 1L;

   public InvalidLogin() {
   }

   public InvalidLogin(String message) {
      super(message);
   }
}
