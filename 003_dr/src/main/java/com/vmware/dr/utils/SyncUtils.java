/*
 * Blocks the caller until a promise settles, optionally with a deadline, and returns its value or
 * rethrows its failure as an unchecked exception. Both methods route the promise's success and
 * error into an OperationWaiter. They then read the waiter's error: when there is none they return
 * its value, otherwise they throw through Exceptions.getRuntimeException.
 */
package com.vmware.dr.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.ui.tools.utilities.ExecutorUtils;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;

import java.util.concurrent.TimeUnit;

public class SyncUtils {

   public static class DrTimeoutException extends RuntimeException {
      DrTimeoutException(final Promise<?> promise) {
         super(String.format("Timeout while waiting for '%s' to be resolved.", promise));
      }
   }

   public static <T> T getSync(final Promise<T> promise){
      OperationWaiter<T> waiter = new OperationWaiter<>();
      promise.onSuccess(waiter::setResult)
             .onError(waiter::setError);

      Exception exc = waiter.getError();
      if(exc == null){
         return waiter.get();
      } else {
         throw Exceptions.getRuntimeException(exc);
      }
   }

   public static <T> T getSync(final Promise<T> promise, long timeoutMillis){
      OperationWaiter<T> waiter = new OperationWaiter<>();
      promise.onSuccess(waiter::setResult)
             .onError(waiter::setError);

      // After timeoutMillis the scheduled task hands the waiter a DrTimeoutException naming the
      // promise, which gives the caller the error path when the promise has not settled by then.
      ExecutorUtils.getScheduledExecutor()
                   .schedule(() -> waiter.setError(new DrTimeoutException(promise)), timeoutMillis, TimeUnit.MILLISECONDS);

      Exception exc = waiter.getError();
      if(exc == null){
         return waiter.get();
      } else {
         throw Exceptions.getRuntimeException(exc);
      }
   }
}
