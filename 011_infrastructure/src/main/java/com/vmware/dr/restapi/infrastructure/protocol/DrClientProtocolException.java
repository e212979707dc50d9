/*
 * Unchecked exception for client protocol failures; each constructor passes message, cause and
 * suppression settings straight to RuntimeException.
 */
package com.vmware.dr.restapi.infrastructure.protocol;

public class DrClientProtocolException extends RuntimeException {

   private static final long serialVersionUID = -4225713675498065652L;

   public DrClientProtocolException() {
      super();
   }

   public DrClientProtocolException(final String message) {
      super(message);
   }

   public DrClientProtocolException(final Throwable cause) {
      super(cause);
   }

   public DrClientProtocolException(final String message, final Throwable cause) {
      super(message, cause);
   }

   /**
    * Lets callers turn off suppression or stack trace capture, as RuntimeException allows.
    */
   public DrClientProtocolException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
      super(message, cause, enableSuppression, writableStackTrace);
   }

}
