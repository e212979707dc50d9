/*
 * Replacement of the vendor library's RuntimeFault, written from this project's callers: the base
 * of the faults any method may report.
 */
package com.vmware.vim.binding.vmodl;

public class RuntimeFault extends MethodFault {
   private static final long serialVersionUID = 1L;

   public RuntimeFault() {
   }

   public RuntimeFault(String message) {
      super(message);
   }

   public RuntimeFault(String message, Throwable cause) {
      super(message, cause);
   }
}
