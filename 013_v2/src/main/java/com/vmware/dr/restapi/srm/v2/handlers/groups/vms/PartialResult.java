/*
 * Holds a value and a throwable in public final fields; the static factory only calls the
 * constructor, and only the result has a getter.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.vms;

/**
 * Pairs a result with an error.
 */
public class PartialResult<R, E extends Throwable> {
   public final R result;
   public final E error;

   public PartialResult(R result, E error) {
      this.result = result;
      this.error = error;
   }

   public static <R, E extends Throwable> PartialResult<R, E> newPartialResult(R result, E error) {
      return new PartialResult<>(result, error);
   }

   public R getResult() {
      return result;
   }
}
