/*
 * Turns a failure into an unchecked exception that carries a message of the caller's.
 */
package com.vmware.dr.utils;

public class Exceptions {

   /**
    * A RuntimeException with the message and the failure as its cause.
    */
   public static RuntimeException getRuntimeException(String message, Throwable cause) {
      return new RuntimeException(message, cause);
   }
}
