/*
 * Unchecked exception for requests that fail because of caller input. Every constructor only
 * forwards its arguments to DrErrorCodeException, so getErrorCode returns null unless an errorCode
 * argument or a later setErrorCode call supplied one.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

/**
 * The exception means that it is user's mistake.
 */
public class BadRequestException extends DrErrorCodeException {
   public BadRequestException() {}

   public BadRequestException(String s) {
      super(s);
   }

   public BadRequestException(final String s,
                              String errorCode) {
      super(s, errorCode);
   }

   public BadRequestException(Throwable cause) {
      super(cause);
   }

   public BadRequestException(Throwable cause, String errorCode) {
      super(cause, errorCode);
   }

   public BadRequestException(String message, Throwable cause) {
      super(message, cause);
   }

   public BadRequestException(String message, Throwable cause, String errorCode) {
      super(message, cause, errorCode);
   }
}
