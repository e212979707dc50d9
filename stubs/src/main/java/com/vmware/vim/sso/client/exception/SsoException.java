/*
 * Replacement of the vendor library's SsoException, written from this project's callers:
 * an SSO operation failed.
 */
package com.vmware.vim.sso.client.exception;

public class SsoException extends Exception {
   private static final long serialVersionUID = 1L;

   public SsoException(String message) {
      super(message);
   }

   public SsoException(String message, Throwable cause) {
      super(message, cause);
   }
}
