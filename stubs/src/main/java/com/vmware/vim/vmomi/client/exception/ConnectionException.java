/*
 * Replacement of the vendor library's ConnectionException, written from this project's callers:
 * the server could not be reached (e.g. the connection was refused).
 */
package com.vmware.vim.vmomi.client.exception;

public class ConnectionException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public ConnectionException(String message, Throwable cause) {
      super(message, cause);
   }
}
