/*
 * Shares a single run of an asynchronous operation among all callers and retries with exponential
 * back-off. get() installs one execute-once wrapper with compare-and-set, and concurrent callers
 * receive the same promise. A success resets the back-off and makes reset() able to clear the
 * cached result once. A failure that shouldDoBackOff accepts keeps the failed result cached until
 * a scheduled ClearOp clears it after the next back-off interval. Any other failure clears it at
 * once. The ThreadContext captured at construction is reapplied to the operation, to reset and to
 * the back-off scheduling.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.restapi.topology.impl.common.Utils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.ui.tools.utilities.ExpBackOffCalculator;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;
import com.vmware.dr.ui.tools.utilities.ThreadContext;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BackOffRetryWrapper<T> {
   private static final Logger LOGGER =
         LoggerFactory.getLogger(BackOffRetryWrapper.class);

   /**
    * Shared scheduler that runs the delayed ClearOp tasks.
    */
   private static final ScheduledExecutorService SCHED_EXEC =
         Utils.getScheduledExecutor();

   /**
    * Holds the wrapper weakly, so a pending delayed clear does not keep an otherwise unreachable
    * wrapper alive. If the wrapper has been collected, run does nothing.
    */
   private static final class ClearOp implements Runnable {
      private final WeakReference<BackOffRetryWrapper<?>> _ref;

      private ClearOp(BackOffRetryWrapper<?> wrapper) {
         _ref = new WeakReference<>(wrapper);
      }

      @Override
      public void run() {
         BackOffRetryWrapper<?> wrapper = _ref.get();
         if (wrapper == null) {
            return;
         }

         wrapper._resultRef.lazySet(null);
      }
   }

   private final ThreadContext _context;

   private final Supplier<Promise<T>> _opProvider;

   /**
    * Null means that no run is cached and the next get() starts a new one. Otherwise every get()
    * returns this run's outcome.
    */
   private final AtomicReference<ExecuteOnceOpWrapper<Promise<T>>>
         _resultRef = new AtomicReference<>(null);

   /**
    * Set only after a success and consumed by reset(), so each success allows at most one reset.
    */
   private final AtomicBoolean _resetable = new AtomicBoolean(false);

   /**
    * Volatile because it is replaced from completion callbacks and read when a failure schedules
    * the next delay.
    */
   private volatile ExpBackOffCalculator _calculator;

   private final String _description;

   protected BackOffRetryWrapper(Supplier<Promise<T>> opSupplier,
         String description) {
      Validate.notNull(opSupplier, "opSupplier");

      _calculator = new ExpBackOffCalculator();
      _description = description;

      Callable<Promise<T>> call = () -> {
         LOGGER.info("Invoking retryable op for {}#{}", _description,
               hashCode());

         return opSupplier.get()
               .thenApply(result -> {
                  // A success starts the next failure series again from the first back-off
                  // interval.
                  _calculator = new ExpBackOffCalculator();
                  _resetable.set(true);
                  return result;
               });
      };

      // Captured on the constructing thread, so later calls from other threads run the operation
      // under this context.
      _context = ThreadContext.get();
      _opProvider = () -> {
         try {
            return ThreadContext.setupContext(call, _context);            
         }
         catch (Exception e) {
            // A checked exception from setting up the context becomes a rejected promise instead
            // of being thrown from get().
            return Promises.reject(e);
         }
      };
   }

   public Promise<T> get() {
      ExecuteOnceOpWrapper<Promise<T>> myWrapper = null;

      // Loops until either an existing run is found or this thread's wrapper is installed. In both
      // cases exactly one wrapper is ever invoked per cached run.
      while (true) {
         final ExecuteOnceOpWrapper<Promise<T>> current = _resultRef.get();
         if (current != null) {
            // Returns the outcome of the one invocation, so callers that arrive later share the
            // same promise or the same error.
            OperationWaiter<Promise<T>> waiter = current.invoke();
            Exception exc = waiter.getError();
            return exc == null ?
                  waiter.get() :
                  Promises.reject(exc);
         }
         else {
            // It's possible that we already constructed a wrapper but another
            // thread beat us to setting it as the current op, so we must keep
            // the reference until we actually know we invoked it 
            if (myWrapper == null) {    
               myWrapper = new ExecuteOnceOpWrapper<>(this::startOp);
            }
            if (_resultRef.compareAndSet(null, myWrapper)) { 
               break;
            }
         }
      }

      // Only the thread whose compare-and-set succeeded reaches this point, and it attaches the
      // back-off handling.
      return executeAndRetry(myWrapper);
   }

   public boolean reset() {
      // Clears the cache only if a success happened since the last reset. A second call before
      // another success does nothing.
      if (_resetable.getAndSet(false)) {
         Callable<Boolean> call = () -> {
            LOGGER.info("Resetting retryable op for {}#{}", _description,
                  hashCode());
            _resultRef.set(null);
            return true;
         };

         try {
            return ThreadContext.setupContext(call, _context);
         }
         catch (Exception e) {
            throw Exceptions.getRuntimeException(e);
         }
      }

      return false;
   }

   private Promise<T> startOp() {
      return _opProvider.get();
   }

   private Promise<T> executeAndRetry(final ExecuteOnceOpWrapper<Promise<T>> current) {
      OperationWaiter<Promise<T>> waiter = current.invoke();

      // first make sure we didn't fail synchronously while invoking
      Exception invokeExc = waiter.getError();
      // A synchronous failure skips back-off. The cache is cleared at once, so the next get()
      // tries again immediately.
      if (invokeExc != null) {
         _calculator = new ExpBackOffCalculator();
         _resultRef.lazySet(null);
         return Promises.reject(invokeExc);
      }

      // now add a back-off on error hook
      Promise<T> result = waiter.get();
      return result.onError(innerExc -> {
         // While the delay runs, the failed run stays cached, so get() calls keep receiving the
         // same rejection until ClearOp runs.
         if (shouldDoBackOff(innerExc)) {
            Runnable run = () -> {
               long after = _calculator.nextBackOffInterval();

               LOGGER.warn("Retryable op for {}#{} failed. Resetting after {} milliseconds",
                     _description, hashCode(), after);

               // Each consecutive failure asks the calculator for the next interval. A success or
               // a failure without back-off replaces the calculator and resets the sequence.
               SCHED_EXEC.schedule(new ClearOp(this), after, TimeUnit.MILLISECONDS);
            };

            ThreadContext.setupContext(run, _context);
         }
         else {  // no backoff required, reset the calculator and the current op
            _calculator = new ExpBackOffCalculator();
            _resultRef.lazySet(null);
         }
      });
   }

   protected abstract boolean shouldDoBackOff(Exception innerExc);
}
