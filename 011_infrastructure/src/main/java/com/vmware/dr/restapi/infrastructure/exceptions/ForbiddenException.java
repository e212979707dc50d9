/*
 * Unchecked DrErrorCodeException subtype for requests the server refuses to authorize. Its
 * constructors mirror those of DrErrorCodeException and only forward their arguments, so the error
 * code is null unless passed in or set later.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

/**
 * The exception means the server understands the request but refuses to authorize.
 */
public class ForbiddenException extends DrErrorCodeException {
   public ForbiddenException() {}

   public ForbiddenException(String s) {
      super(s);
   }

   public ForbiddenException(final String s,
                              String errorCode) {
      super(s, errorCode);
   }

   public ForbiddenException(Throwable cause) {
      super(cause);
   }

   public ForbiddenException(Throwable cause, String errorCode) {
      super(cause, errorCode);
   }

   public ForbiddenException(String message, Throwable cause) {
      super(message, cause);
   }

   public ForbiddenException(String message, Throwable cause, String errorCode) {
      super(message, cause, errorCode);
   }
}
