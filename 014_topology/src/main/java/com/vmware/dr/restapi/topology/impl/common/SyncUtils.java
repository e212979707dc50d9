/*
 * Turns promises into blocking results. One variant waits indefinitely through an OperationWaiter
 * and rethrows failures as runtime exceptions; the other waits on a latch for a bounded time and
 * throws checked exceptions.
 */
package com.vmware.dr.restapi.topology.impl.common;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public class SyncUtils {
   public static <T> T getSync(Promise<T> promise) {
      OperationWaiter<T> waiter = new OperationWaiter<>();
      promise.onSuccess(waiter::setResult).onError(waiter::setError);
      Exception exc = waiter.getError();
      if (exc == null) {
         return waiter.get();
      } else {
         throw Exceptions.getRuntimeException(exc);
      }
   }

   public static <T> T getSync(Promise<T> promise, long waitMillis) throws
            InterruptedException, OperationWaiter.OperationWaiterException, TimeoutException {

      // With a count of one, whichever callback fires first releases the waiting thread, and
      // resultRef is set before countDown so the value is visible after await.
      CountDownLatch latch = new CountDownLatch(1);
      AtomicReference<PromiseResult<T>> resultRef = new AtomicReference<>(null);
      promise
         .onError(exc -> {
            resultRef.set(PromiseResult.fromException(exc));
            latch.countDown();
         })
         .onSuccess(result -> {
            resultRef.set(PromiseResult.fromResult(result));
            latch.countDown();
         });

      // await returns false when waitMillis elapses before either callback has fired, which yields
      // TimeoutException; a failure is wrapped in OperationWaiterException.
      if (latch.await(waitMillis, TimeUnit.MILLISECONDS)) {
         PromiseResult<T> result = resultRef.get();
         if (result.isSuccessful()) {
            return result.getResult();
         } else {
            throw new OperationWaiter.OperationWaiterException(result.getError());
         }
      } else {
         throw new TimeoutException();
      }
   }
}
