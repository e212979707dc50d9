/*
 * Lets many callers share one run of an asynchronous operation, and starts it again only after
 * that run fails. The current run lives in one AtomicReference. get() returns the promise of the
 * wrapper already stored there, or stores its own wrapper by compare-and-set and invokes it.
 */
package com.vmware.dr.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.apache.commons.lang.Validate;

/**
 * Utility wrapper to incupsulate logic of asynchronously getting result of an operation with caching the result or
 * retrying the operation in case its failure.
 */
public class AsyncOpRetryWrapper<T> {

   private final Supplier<Promise<T>> _opProvider;

   private final AtomicReference<ExecuteOnceOpWrapper<Promise<T>>> _resultRef = new AtomicReference<>(null);

   public AsyncOpRetryWrapper(final Supplier<Promise<T>> opSupplier) {
      Validate.notNull(opSupplier, "opSupplier");
      this._opProvider = opSupplier;
   }

   public Promise<T> get() {
      ExecuteOnceOpWrapper<Promise<T>> myWrapper = null;
      do {
         ExecuteOnceOpWrapper<Promise<T>> current = _resultRef.get();
         if (current != null) {
            return current.invoke().get();
         } else {
            // Built at most once per call and reused when the compare-and-set loses and the loop
            // runs again.
            if (myWrapper == null) {
               myWrapper = new ExecuteOnceOpWrapper<>(this::startOp);
            }
         }
      } while (!_resultRef.compareAndSet(null, myWrapper));

      Promise<T> result;
      try {
         result = myWrapper.invoke().get();
      } catch(OperationWaiter.OperationWaiterException e){
         _resultRef.set(null);
         throw e;
      }

      // Clearing the reference on an error, or on a thrown wait failure above, lets the next get()
      // start a fresh operation.
      return result.onError(err -> _resultRef.set(null));
   }

   private Promise<T> startOp() {
      return _opProvider.get();
   }
}
