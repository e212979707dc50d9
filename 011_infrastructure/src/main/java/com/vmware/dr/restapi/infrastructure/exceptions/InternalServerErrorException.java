/*
 * Unchecked DrErrorCodeException subtype for server-side failures that stop a request from being
 * carried out. Each constructor only forwards its arguments to the matching DrErrorCodeException
 * constructor, so the error code is null unless passed in or set later.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

/**
 * The exception means the server knowingly encountered an error or is otherwise
 * incapable of performing the request.
 */
public class InternalServerErrorException extends DrErrorCodeException {
   public InternalServerErrorException() {}

   public InternalServerErrorException(String s) {
      super(s);
   }

   public InternalServerErrorException(final String s,
                              String errorCode) {
      super(s, errorCode);
   }

   public InternalServerErrorException(Throwable cause) {
      super(cause);
   }

   public InternalServerErrorException(Throwable cause, String errorCode) {
      super(cause, errorCode);
   }

   public InternalServerErrorException(String message, Throwable cause) {
      super(message, cause);
   }

   public InternalServerErrorException(String message, Throwable cause, String errorCode) {
      super(message, cause, errorCode);
   }
}
