package com.vmware.dr.ui.tools.utilities;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs an operation once, on the thread of the first caller of {@link #invoke()}; every caller
 * gets the same waiter for its outcome.
 *
 * @param <T> the type of the result.
 */
public class ExecuteOnceOpWrapper<T> {
   private final Callable<T> _op;
   private final AtomicBoolean _started = new AtomicBoolean(false);
   private final OperationWaiter<T> _waiter = new OperationWaiter<>();

   public ExecuteOnceOpWrapper(Callable<T> op) {
      _op = op;
   }

   /**
    * Runs the operation if no caller has yet.
    *
    * @return the waiter for the outcome of the one run.
    */
   public OperationWaiter<T> invoke() {
      if (_started.compareAndSet(false, true)) {
         try {
            _waiter.setResult(_op.call());
         } catch (Exception e) {
            _waiter.setError(e);
         } catch (Error e) {
            // the other callers must not wait forever
            _waiter.setError(new RuntimeException(e));
            throw e;
         }
      }
      return _waiter;
   }
}
