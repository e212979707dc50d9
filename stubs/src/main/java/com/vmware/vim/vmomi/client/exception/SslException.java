/*
 * Replacement of the vendor library's SslException, written from this project's callers: the TLS
 * handshake with the server failed (e.g. its certificate was not trusted).
 */
package com.vmware.vim.vmomi.client.exception;

public class SslException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public SslException(String message, Throwable cause) {
      super(message, cause);
   }
}
