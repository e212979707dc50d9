/*
 * Replacement of the vendor library's ServerCommunicationException, written from this project's callers:
 * the token service could not be reached.
 */
package com.vmware.vim.sso.client.exception;

public class ServerCommunicationException extends SsoException {
   private static final long serialVersionUID = 1L;

   public ServerCommunicationException(String message) {
      super(message);
   }

   public ServerCommunicationException(String message, Throwable cause) {
      super(message, cause);
   }
}
