/*
 * Replacement of the vendor library's AuthenticationFailedException, written from this project's callers:
 * the token service refused the credentials.
 */
package com.vmware.vim.sso.client.exception;

public class AuthenticationFailedException extends SsoException {
   private static final long serialVersionUID = 1L;

   public AuthenticationFailedException(String message) {
      super(message);
   }

   public AuthenticationFailedException(String message, Throwable cause) {
      super(message, cause);
   }
}
