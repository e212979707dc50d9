package com.vmware.dr.ui.tools.utilities;

/**
 * Exception helpers.
 */
public final class Exceptions {
   private Exceptions() {
   }

   /**
    * @return e itself if it is a {@link RuntimeException}, otherwise a RuntimeException with e as
    *         its cause, so that it can be thrown where checked exceptions cannot.
    */
   public static RuntimeException getRuntimeException(Throwable e) {
      if (e instanceof RuntimeException) {
         return (RuntimeException) e;
      }
      return new RuntimeException(e);
   }
}
