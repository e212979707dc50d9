/*
 * Replacement of the vendor library's UnexpectedStatusCodeException, written from this project's
 * callers: the server answered with an HTTP status a VMODL call does not expect.
 */
package com.vmware.vim.vmomi.client.common;

public class UnexpectedStatusCodeException extends RuntimeException {
   private static final long serialVersionUID = 1L;

   private final int _statusCode;

   public UnexpectedStatusCodeException(int statusCode, String message) {
      super(message);
      _statusCode = statusCode;
   }

   public int getStatusCode() {
      return _statusCode;
   }
}
