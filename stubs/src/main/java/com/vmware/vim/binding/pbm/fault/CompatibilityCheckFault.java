/*
 * Replacement of the vendor library's pbm CompatibilityCheckFault, written from this project's
 * callers: why a placement hub does not satisfy a storage policy, in its fault messages.
 */
package com.vmware.vim.binding.pbm.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

public class CompatibilityCheckFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public CompatibilityCheckFault() {
   }

   public CompatibilityCheckFault(String message) {
      super(message);
   }
}
