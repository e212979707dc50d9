/*
 * An unchecked exception for DR client protocol errors, so callers need not declare it; each
 * constructor passes its arguments straight to the matching RuntimeException constructor.
 */
package com.vmware.dr.protocol;

/**
 * Runtime exception for DR client protocol.
 *
 */
public class DrClientProtocolException extends RuntimeException {

   private static final long serialVersionUID = -4225713675498065652L;

   public DrClientProtocolException() {
      super();
   }

   public DrClientProtocolException(String message) {
      super(message);
   }

   public DrClientProtocolException(Throwable cause) {
      super(cause);
   }

   public DrClientProtocolException(String message, Throwable cause) {
      super(message, cause);
   }

   /**
    * enableSuppression decides whether suppressed exceptions are recorded, and writableStackTrace
    * whether a stack trace is captured.
    */
   public DrClientProtocolException(String message, Throwable cause, boolean enableSuppression,
         boolean writableStackTrace) {
      super(message, cause, enableSuppression, writableStackTrace);
   }

}
