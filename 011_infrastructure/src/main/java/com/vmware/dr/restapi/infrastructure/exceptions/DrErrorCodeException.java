/*
 * Base unchecked exception that carries an optional string error code alongside the usual message
 * and cause; the bad-request, forbidden and internal-error subclasses only forward to these
 * constructors.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

/**
 * Provide a way to have a general Error Code model.
 */
public class DrErrorCodeException extends RuntimeException {
   /**
    * Stays null for constructors without an errorCode argument; setErrorCode can replace it after
    * construction, so instances are mutable.
    */
   private String errorCode = null;

   public DrErrorCodeException() {}

   public DrErrorCodeException(String s) {
      super(s);
   }

   public DrErrorCodeException(final String s, String errorCode) {
      super(s);
      this.errorCode = errorCode;
   }

   public DrErrorCodeException(Throwable cause) {
      super(cause);
   }

   public DrErrorCodeException(Throwable cause, String errorCode) {
      super(cause);
      this.errorCode = errorCode;
   }

   public DrErrorCodeException(String message, Throwable cause) {
      super(message, cause);
   }

   public DrErrorCodeException(String message, Throwable cause, String errorCode) {
      super(message, cause);
      this.errorCode = errorCode;
   }

   public String getErrorCode() {
      return this.errorCode;
   }

   public void setErrorCode(String errorCode) {
      this.errorCode = errorCode;
   }
}
