package com.vmware.dr.ui.tools.utilities;

/**
 * The intervals of an exponential back-off: each call to {@link #nextBackOffInterval()} doubles
 * the previous interval, from one second up to five minutes.
 */
public class ExpBackOffCalculator {
   private static final long INITIAL_INTERVAL_MILLIS = 1000L;
   private static final long MAX_INTERVAL_MILLIS = 5 * 60 * 1000L;

   private long _next = INITIAL_INTERVAL_MILLIS;

   public ExpBackOffCalculator() {
   }

   /**
    * @return the next interval, in milliseconds.
    */
   public synchronized long nextBackOffInterval() {
      final long interval = _next;
      _next = Math.min(_next * 2, MAX_INTERVAL_MILLIS);
      return interval;
   }
}
