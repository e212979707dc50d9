/*
 * Replacement of the vendor library's VmodlAlreadyLoadedException, written from this project's
 * callers: a VMODL package was loaded into a context that holds it already.
 */
package com.vmware.vim.vmomi.core.exception;

public class VmodlAlreadyLoadedException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public VmodlAlreadyLoadedException(String pkg) {
      super("VMODL package '" + pkg + "' is already loaded");
   }
}
