/*
 * Lets one object serve both as a vmomi Future for the producer and as a Promise for consumers.
 * The producer completes the inner PromiseImpl through set or setException, while all chaining and
 * subscribing goes through _bound. If a request context is active on the constructing thread,
 * _bound is that context's binding of the inner promise, so consumers get whichever comes first:
 * this outcome or a RequestCompleted error when the request ends. On the Future side only cancel
 * and a context-free isDone work; the getters and isCancelled throw.
 */
package com.vmware.dr.utils.reactive;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Subscriber;
import com.vmware.dr.ui.tools.reactive.Subscription;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.utils.reactive.request.RequestContext;
import com.vmware.vim.vmomi.core.Future;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A helper class that is both a {@link Future} and a {@link Promise}.
 */
public class FuturePromise<T> implements Promise<T>, Future<T> {
   private final PromiseImpl<T> _impl = new PromiseImpl<>();
   /**
    * Either _impl itself or a context-bound view of it; isDone relies on this identity check to
    * tell which.
    */
   private final Promise<T> _bound;

   /**
    * Constructs this object backed by a valid {@link Promise} that can be bound to a parent
    * request.
    */
   public FuturePromise() {
      // The context is read once, here, so binding follows the thread that constructs this object,
      // not the thread that later completes it.
      final RequestContext<?> context = RequestContext.getContext();
      if (context == null) {
         _bound = _impl;
      } else {
         _bound = context.bind(_impl);
      }
   }

   @Override
   public Promise<T> onSuccess(Consumer<T> resultConsumer) {
      return _bound.onSuccess(resultConsumer);
   }

   @Override
   public Promise<T> onError(Consumer<Exception> errorConsumer) {
      return _bound.onError(errorConsumer);
   }

   @Override
   public <U> Promise<U> thenCompose(Function<? super T, ? extends Promise<? extends U>> fn) {
      return _bound.thenCompose(fn);
   }

   @Override
   public <U> Promise<U> thenApply(Function<? super T, ? extends U> fn) {
      return _bound.thenApply(fn);
   }

   @Override
   public <U, V> Promise<V> thenCombine(Promise<? extends U> other,
         BiFunction<? super T, ? super U, ? extends V> fn) {

      return _bound.thenCombine(other, fn);
   }

   @Override
   public <U, V> Promise<V> thenCombineCompose(Promise<? extends U> other,
         BiFunction<? super T, ? super U, ? extends Promise<? extends V>> fn) {

      return _bound.thenCombineCompose(other, fn);
   }

   @Override
   public Promise<PromiseResult<T>> materialize() {
      return _bound.materialize();
   }

   @Override
   public Subscription<T> subscribe(Subscriber<? super T> subscriber) {
      return _bound.subscribe(subscriber);
   }

   /**
    * Sets the result.
    */
   public void set(T ret) {
      _impl.setResult(ret);
   }

   /**
    * Marks the operation complete.
    */
   public void set() {
      // Completes with a null result, for operations that produce no value.
      _impl.setResult(null);
   }

   /**
    * Sets the exception resulting from this operation.
    */
   public void setException(Exception e) {
      _impl.setError(e);
   }

   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      // setError returns false when _impl is already complete, such as after set, so nothing is
      // cancelled.
      if (!_impl.setError(new CancellationException())) {
         return false;
      }

      // The bound view may already have failed with RequestCompleted, so the true outcome is read
      // back through _bound rather than assumed.
      final AtomicReference<Boolean> cancelled = new AtomicReference<>(null);
      _bound
            .materialize()
            .onSuccess(pr -> cancelled.set(pr.getError() instanceof CancellationException));

      // Spins, yielding, until the materialize callback has recorded whether the final error is
      // the cancellation.
      while (cancelled.get() == null) {
         Thread.yield();
      }
      return cancelled.get();
   }

   @Override
   public boolean isCancelled() {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean isDone() {
      // With a context, _bound can end before _impl does, so _impl's state cannot answer for the
      // bound view.
      if (_impl != _bound) {
         throw new UnsupportedOperationException("Running with request context");
      }

      return _impl.isComplete();
   }

   @Override
   public T get() {
      throw new UnsupportedOperationException();
   }

   @Override
   public T get(long timeout, TimeUnit unit) {
      throw new UnsupportedOperationException();
   }
}
