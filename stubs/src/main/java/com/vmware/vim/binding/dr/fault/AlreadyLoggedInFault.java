/*
 * Replacement of the vendor library's dr AlreadyLoggedInFault, written from this project's
 * callers: the session is logged into the remote site already.
 */
package com.vmware.vim.binding.dr.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class AlreadyLoggedInFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public AlreadyLoggedInFault() {
   }

   public AlreadyLoggedInFault(String message) {
      super(message);
   }
}
