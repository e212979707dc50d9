package com.vmware.dr.utils.reactive.request;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.ContextApplierImpl;
import com.vmware.dr.ui.tools.utilities.ThreadContext;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.lang.Validate;

/**
 * A utility class for binding the lifetime of a {@link Callable} to that of arbitrary asynchronous
 * operations.
 *
 * @param <T> the type of the {@link Callable} to invoke.
 */
public class RequestContext<T> {
   /**
    * An exception indicating the corresponding request has been completed.
    */
   public final static class RequestCompleted extends RuntimeException {
      RequestCompleted() {
         // No cause, suppression enabled, no stack trace captured, so creating one is cheap.
         super("Request has been completed.", null, true, false);
      }
   }

   /**
    * start() hands this key with its own instance to ContextApplierImpl; noContext() hands it
    * null.
    */
   private static final ThreadLocal<RequestContext<?>> CONTEXT = new ThreadLocal<>();

   /**
    * Creates a new {@link RequestContext}
    *
    * @param task the task to wrap.
    *
    * @param <S> the type returned from {@code task.call()}
    *
    * @return a new {@link RequestContext}.
    */
   public static <S> RequestContext<S> create(Callable<S> task) {
      return new RequestContext<>(task);
   }

   /**
    * Invoke the given Callable in a manner that will obscure any request context from propagating.
    *
    * @param task the task to invoke.
    * @return the result of the task.
    * @throws Exception an exception thrown by the task.
    */
   public static <S> S noContext(Callable<S> task) throws Exception {
      // Inside task, getContext() is meant to see null, so a FuturePromise created there is not
      // bound to any request.
      return (S) ThreadContext.extendContext(task, new ContextApplierImpl(CONTEXT, /* ctx = */ null));
   }

   /**
    * @return the currently-bound {@link RequestContext} on this thread, or {@code null} if none.
    */
   public static RequestContext<?> getContext() {
      return CONTEXT.get();
   }

   private final Callable<T> _task;
   private final PromiseImpl<Void> _complete;

   private RequestContext(Callable<T> task) {
      // Validate.notNull throws IllegalArgumentException for a null task.
      Validate.notNull(task, "task");

      _task = task;
      _complete = new PromiseImpl<>();
   }

   /**
    * Execute the callable mapped by this class with this context bound to the current thread.
    *
    * @return the result of the task.
    */
   public T start() throws Exception {
      return (T) ThreadContext.extendContext(_task, new ContextApplierImpl(CONTEXT, this));
   }

   /**
    * Notify this {@link RequestContext} that its lifetime has concluded.
    */
   public void end() {
      // Bound promises settle with RequestCompleted, and bound futures are cancelled.
      _complete.setResult(/* result = */ null);
   }

   /**
    * Notify this {@link RequestContext} that its lifetime has concluded.
    */
   public void end(Exception exc) {
      _complete.setError(exc);
   }

   /**
    * Bind the lifetime of a {@link Promise} to this context.
    */
   public <V> Promise<V> bind(Promise<V> toBind) {
      Validate.notNull(toBind, "toBind");

      // take whichever comes first: the outcome of toBind, or a RequestCompleted error once this
      // context has ended.
      return Streams
            .from(toBind, _complete.thenCompose(ignored -> Promises.reject(new RequestCompleted())))
            .next();
   }

   /**
    * Bind the lifetime of a {@link Future} to this context.
    */
   public <V> Future<V> bind(Future<V> toBind) {
      Validate.notNull(toBind, "toBind");

      // materialize() yields a result for both end() and end(exc), so the future is cancelled
      // whichever way the context ends.
      _complete.materialize().onSuccess(ignored -> toBind.cancel(/* mayInterruptIfRunning = */ true));
      return toBind;
   }
}
