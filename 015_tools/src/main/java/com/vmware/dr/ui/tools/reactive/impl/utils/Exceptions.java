package com.vmware.dr.ui.tools.reactive.impl.utils;

import java.util.concurrent.ExecutionException;

/**
 * Exception helpers for the reactive library.
 */
public final class Exceptions {
   private Exceptions() {
   }

   /**
    * @return t itself if it is an {@link Exception}; otherwise (an {@link Error} or another
    *         throwable) an {@link ExecutionException} with t as its cause, so that it can settle a
    *         promise.
    */
   public static Exception wrap(Throwable t) {
      if (t instanceof Exception) {
         return (Exception) t;
      }
      return new ExecutionException(t);
   }
}
