/*
 * Shares one run of an async operation among all callers, starting it lazily on the first get()
 * and starting it again after a failure or after reset(). The current run is held as an
 * ExecuteOnceOpWrapper in an atomic reference. get() installs a new wrapper with compare-and-set,
 * so concurrent callers start at most one run and the rest join it. The first result a run
 * produces arms the resetable flag. reset() then clears the flag and the reference together, so
 * the next get() starts a new run.
 */
package com.vmware.dr.restapi.infrastructure;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.apache.commons.lang.Validate;

/**
 * Wraps an async operation to use retry logic. In case the operation finished
 * with an error, the operation will be restarted on the next call to get().
 * In case the owner decides so, the operation can be restarted manually - e.g. after
 * the owner did some retry conditions verification and determined that this operation
 * has a reasonable chance of succeeding.
 */
public class AsyncOpRetryWrapper<T> {
   /**
    * Operation supplier.
    */
   private final Supplier<Promise<T>> _opProvider;

   /**
    * Operation result reference. Note that the reference holds an {@link ExecuteOnceOpWrapper}
    * that produces the operation promise. Therefore, on restarting the operation, the reference will be changed
    * to a new {@link ExecuteOnceOpWrapper}.
    * Also, resetting the reference is used as notification that the operation is going to be restarted.
    * A null {@link #_resultRef} value means that the operation is not currently executed.
    */
   private final AtomicReference<ExecuteOnceOpWrapper<Promise<T>>> _resultRef = new AtomicReference<>(null);

   /**
    * Resetable flag.
    * If the flag is set, reset() will attempt to reset the reference.
    * If the flag is reset, reset() will not do anything.
    * The flag is set only after the operation provided by {@link #_opProvider} completed successfully at least once.
    * The flag is reset before each successful resetting of the result reference.
    */
   private final AtomicBoolean _resetable = new AtomicBoolean(false);

   public AsyncOpRetryWrapper(Supplier<Promise<T>> opSupplier) {
      Validate.notNull(opSupplier,"opSupplier");

      // The flag is set inside the result mapping, so reset() keeps returning false until some run
      // has produced a result.
      _opProvider = () -> {
         return opSupplier.get().thenApply(r -> {
            _resetable.set(true);
            return r;
         });
      };
   }

   public Promise<T> get() {
      // The wrapper is built at most once per call and reused on every pass of the loop, even when
      // a compare-and-set is lost.
      ExecuteOnceOpWrapper<Promise<T>> myWrapper = null;
      // The loop repeats only when the compare-and-set loses. Another thread installed its wrapper
      // between the read and the swap, so the next pass reads that wrapper and joins its run.
      for (;;) {
         final ExecuteOnceOpWrapper<Promise<T>> current = _resultRef.get();
         if (current == null) {
            if (myWrapper == null) {
               // noinspection unchecked
               myWrapper = new ExecuteOnceOpWrapper<>(this::startOp);
            }
            // Only the caller whose swap succeeds invokes the wrapper, so startOp runs once for
            // this run.
            if (_resultRef.compareAndSet(null, myWrapper)) {
               try {
                  // noinspection unchecked
                  Promise<T> result = myWrapper.invoke().get();
                  // A failed operation clears the reference so that the next get() restarts it
                  return result.onError((s) -> _resultRef.set(null));
               } catch (OperationWaiter.OperationWaiterException e) {
                  // Clearing the reference lets the next get() start a fresh run instead of
                  // returning this failure again.
                  _resultRef.set(null);
                  return Promises.reject(e);
               }
            }
         } else {
            try {
               // Joins a run that another caller started. Whether it restarts after a failure
               // depends on the starting caller's onError handler or on reset(), not on this
               // branch.
               return current.invoke().get();
            } catch (OperationWaiter.OperationWaiterException e) {
               return Promises.reject(e);
            }
         }
      }
   }

   /**
    * Sets the reference to null in case the flag {@link #_resetable} is set, and clears the flag.
    * @return true in case the reference was reset, false - otherwise. Note that reseting the reference
    * means that the operation will be executed next time get() is called.
    * Note that not calling get or calling get while the operation is being performed will make this method return false.
    */
   public boolean reset() {
      // getAndSet makes the check and the clear one atomic step, so of two racing reset() calls
      // only one returns true.
      if (_resetable.getAndSet(false)) {
         _resultRef.set(null);
         return true;
      }
      return false;
   }

   /**
    * Operation to execute. Called on invoke().
    */
   private Promise<T> startOp() {
      return _opProvider.get();
   }
}
