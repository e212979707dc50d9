/*
 * Replacement of the vendor library's hms AlreadyLoggedIn fault, written from this project's
 * callers: reported when a session is logged into a remote server it is already logged into.
 */
package com.vmware.vim.binding.hms.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class AlreadyLoggedIn extends MethodFault {
   private static final long serialVersionUID = 1L;

   public AlreadyLoggedIn() {
   }

   public AlreadyLoggedIn(String message) {
      super(message);
   }
}
