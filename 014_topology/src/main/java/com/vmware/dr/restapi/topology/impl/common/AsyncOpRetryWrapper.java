/*
 * Lets concurrent callers share one asynchronous operation, and restarts it after a failure or a
 * reset. get() races callers through a compare-and-set on _resultRef, so one caller installs the
 * ExecuteOnceOpWrapper that calls startOp and every caller receives its promise. A failure clears
 * _resultRef, while reset() clears it only after the wrapped supplier has flagged a success.
 */
package com.vmware.dr.restapi.topology.impl.common;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.apache.commons.lang.Validate;

/**
 * Runs the provided operation once and shares its promise between all callers of {@link #get()};
 * a failed or reset operation is started again on the next call.
 */
public class AsyncOpRetryWrapper<T> {
   private final Supplier<Promise<T>> _opProvider;
   /**
    * Null means the next get() starts the operation; otherwise it holds the wrapper whose promise
    * is handed out.
    */
   private final AtomicReference<ExecuteOnceOpWrapper<Promise<T>>> _resultRef = new AtomicReference<>(null);
   private final AtomicBoolean _resetable = new AtomicBoolean(false);

   public AsyncOpRetryWrapper(Supplier<Promise<T>> opSupplier) {
      Validate.notNull(opSupplier, "opSupplier");
      // Flags success so reset() can discard the cached result; a failed run never arms it.
      _opProvider = () -> opSupplier.get().thenApply(result -> {
         _resetable.set(true);
         return result;
      });
   }

   public Promise<T> get() {
      ExecuteOnceOpWrapper<Promise<T>> myWrapper = null;
      // this is very tricky busy loop that is supposed to be exited very quickly,
      // and, hopefully, no extra invocations are done.
      for (;;) {
         ExecuteOnceOpWrapper<Promise<T>> current = _resultRef.get();
         if (current != null) {
            try {
               return current.invoke().get();
            } catch (OperationWaiter.OperationWaiterException e) {
               return Promises.reject(e);
            }
         }
         // Built once per call and reused across loop turns, so losing a race creates no extra
         // wrappers.
         if (myWrapper == null) {
            myWrapper = new ExecuteOnceOpWrapper<>(this::startOp);
         }
         if (_resultRef.compareAndSet(null, myWrapper)) {
            try {
               // Only the installing caller attaches this cleanup, so a rejected promise lets the
               // next get() retry.
               return myWrapper.invoke().get().onError(err -> _resultRef.set(null));
            } catch (OperationWaiter.OperationWaiterException e) {
               _resultRef.set(null);
               return Promises.reject(e);
            }
         }
      }
   }

   /**
    * @return true if next call to {@link #get()} will re-start operation, false otherwise.
    * Returns true only after an operation has completed successfully and has not been reset since.
    */
   public boolean reset() {
      if (_resetable.getAndSet(false)) {
         _resultRef.set(null);
         return true;
      } else {
         return false;
      }
   }

   private Promise<T> startOp() {
      return _opProvider.get();
   }
}
