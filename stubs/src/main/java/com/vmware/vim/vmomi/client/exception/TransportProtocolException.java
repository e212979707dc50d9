/*
 * Replacement of the vendor library's TransportProtocolException, written from this project's
 * callers: the server's answer could not be read as a VMODL answer.
 */
package com.vmware.vim.vmomi.client.exception;

public class TransportProtocolException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   public TransportProtocolException(String message, Throwable cause) {
      super(message, cause);
   }
}
