/*
 * Plain unchecked exception with the four standard RuntimeException constructors; unlike the
 * DrErrorCodeException family, it carries no error code.
 */
package com.vmware.dr.restapi.infrastructure.exceptions;

public class RemoteNotAuthenticatedException extends RuntimeException {

   public RemoteNotAuthenticatedException() {
   }

   public RemoteNotAuthenticatedException(String s) {
      super(s);
   }

   public RemoteNotAuthenticatedException(Throwable cause) {
      super(cause);
   }

   public RemoteNotAuthenticatedException(String message, Throwable cause) {
      super(message, cause);
   }
}
