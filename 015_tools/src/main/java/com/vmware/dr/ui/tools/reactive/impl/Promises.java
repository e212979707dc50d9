package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.utilities.ExecutorUtils;
import com.vmware.dr.ui.tools.utilities.ThreadContext;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Factory methods for {@link Promise}s.
 */
public final class Promises {
   private Promises() {
   }

   /**
    * A {@link Callable} whose call throws only E; lets a lambda given to
    * {@link Promises#from(CheckedCallable)} name the exception type.
    */
   @FunctionalInterface
   public interface CheckedCallable<T, E extends Exception> extends Callable<T> {
      @Override
      T call() throws E;
   }

   /**
    * The results of the promises given to {@link Promises#all}, all successful.
    */
   public static final class ResultAccessor {
      private final Map<Promise<?>, PromiseResult<?>> _results;

      ResultAccessor(Map<Promise<?>, PromiseResult<?>> results) {
         _results = results;
      }

      /**
       * @return the result of the given promise, which must be one of those given to all.
       */
      @SuppressWarnings("unchecked")
      public <T> T getResult(Promise<T> promise) {
         return (T) lookup(_results, promise).getResult();
      }
   }

   /**
    * The outcomes of the promises given to {@link Promises#allWithException}.
    */
   public static final class PromiseResultAccessor {
      private final Map<Promise<?>, PromiseResult<?>> _results;

      PromiseResultAccessor(Map<Promise<?>, PromiseResult<?>> results) {
         _results = results;
      }

      /**
       * @return the outcome of the given promise, which must be one of those given to
       *         allWithException.
       */
      @SuppressWarnings("unchecked")
      public <T> PromiseResult<T> getResult(Promise<T> promise) {
         return (PromiseResult<T>) lookup(_results, promise);
      }
   }

   private static PromiseResult<?> lookup(Map<Promise<?>, PromiseResult<?>> results,
         Promise<?> promise) {
      final PromiseResult<?> result = results.get(promise);
      if (result == null) {
         throw new IllegalArgumentException("Not one of the combined promises: " + promise);
      }
      return result;
   }

   /**
    * @return a promise that has succeeded with the given result.
    */
   public static <T> Promise<T> resolve(T result) {
      final PromiseImpl<T> promise = new PromiseImpl<>();
      promise.setResult(result);
      return promise;
   }

   /**
    * @return a promise that has failed with the given error.
    */
   public static <T> Promise<T> reject(Exception error) {
      final PromiseImpl<T> promise = new PromiseImpl<>();
      promise.setError(error);
      return promise;
   }

   /**
    * @return a promise that succeeds once all the promises have succeeded, giving access to their
    *         results; it fails with the first error of any of them.
    */
   public static Promise<ResultAccessor> all(Promise<?>... promises) {
      final PromiseImpl<ResultAccessor> all = new PromiseImpl<>();
      final Map<Promise<?>, PromiseResult<?>> results = new IdentityHashMap<>();
      final AtomicInteger pending = new AtomicInteger(promises.length + 1);
      for (Promise<?> promise : promises) {
         promise.materialize().onSuccess(pr -> {
            if (!pr.isSuccessful()) {
               all.setError(pr.getError());
               return;
            }
            synchronized (results) {
               results.put(promise, pr);
            }
            if (pending.decrementAndGet() == 0) {
               all.setResult(new ResultAccessor(results));
            }
         });
      }
      if (pending.decrementAndGet() == 0) {
         all.setResult(new ResultAccessor(results));
      }
      return all;
   }

   /**
    * @return a promise that succeeds once all the promises have settled, giving access to the
    *         outcome of each; it never fails.
    */
   public static Promise<PromiseResultAccessor> allWithException(Promise<?>... promises) {
      final PromiseImpl<PromiseResultAccessor> all = new PromiseImpl<>();
      final Map<Promise<?>, PromiseResult<?>> results = new IdentityHashMap<>();
      final AtomicInteger pending = new AtomicInteger(promises.length + 1);
      for (Promise<?> promise : promises) {
         promise.materialize().onSuccess(pr -> {
            synchronized (results) {
               results.put(promise, pr);
            }
            if (pending.decrementAndGet() == 0) {
               all.setResult(new PromiseResultAccessor(results));
            }
         });
      }
      if (pending.decrementAndGet() == 0) {
         all.setResult(new PromiseResultAccessor(results));
      }
      return all;
   }

   /**
    * @return a promise of the first of the promises to succeed; it fails with the first error
    *         once all of them have failed.
    */
   @SafeVarargs
   public static <T> Promise<T> anyOf(Promise<? extends T>... promises) {
      final PromiseImpl<T> any = new PromiseImpl<>();
      final AtomicInteger pending = new AtomicInteger(promises.length);
      final Exception[] firstError = new Exception[1];
      if (promises.length == 0) {
         any.setError(new IllegalArgumentException("No promises given"));
      }
      for (Promise<? extends T> promise : promises) {
         promise.materialize().onSuccess(pr -> {
            if (pr.isSuccessful()) {
               any.setResult(pr.getResult());
               return;
            }
            synchronized (firstError) {
               if (firstError[0] == null) {
                  firstError[0] = pr.getError();
               }
            }
            if (pending.decrementAndGet() == 0) {
               any.setError(firstError[0]);
            }
         });
      }
      return any;
   }

   /**
    * Runs the blocking operation on the shared executor, with the caller's thread context.
    *
    * @return a promise of the operation's result or of the exception it throws.
    */
   public static <T> Promise<T> from(Callable<T> op) {
      final PromiseImpl<T> promise = new PromiseImpl<>();
      final ThreadContext context = ThreadContext.get();
      try {
         ExecutorUtils.getExecutor().execute(() -> {
            final T result;
            try {
               result = ThreadContext.setupContext(op, context);
            } catch (Exception e) {
               promise.setError(e);
               return;
            }
            promise.setResult(result);
         });
      } catch (RejectedExecutionException e) {
         promise.setError(e);
      }
      return promise;
   }

   /**
    * As {@link #from(Callable)}, for an operation that throws only E.
    */
   public static <T, E extends Exception> Promise<T> from(CheckedCallable<T, E> op) {
      return from((Callable<T>) op);
   }

   /**
    * @return a promise that succeeds with the given result after the delay.
    */
   public static <T> Promise<T> createDelayedPromise(long delayMillis, T result) {
      final PromiseImpl<T> promise = new PromiseImpl<>();
      try {
         ExecutorUtils.getScheduledExecutor()
               .schedule(() -> promise.setResult(result), delayMillis, TimeUnit.MILLISECONDS);
      } catch (RejectedExecutionException e) {
         promise.setError(e);
      }
      return promise;
   }
}
