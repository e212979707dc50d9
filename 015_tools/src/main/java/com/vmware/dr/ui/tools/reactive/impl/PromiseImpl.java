/*
 * Holds one outcome behind a lock. Subscribers that arrive before settlement wait in a list, and
 * the settling call delivers to them outside the lock; later subscribers are delivered at once on
 * their own thread. Each subscriber is wrapped in ContextSubscriber, so callbacks run under the
 * subscriber's thread context. thenApply, thenCompose, thenCombine and materialize settle a fresh
 * PromiseImpl from a whenSettled callback. The first three pass an error on unchanged.
 */
package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Subscriber;
import com.vmware.dr.ui.tools.reactive.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A promise settled by its owner through {@link #setResult} or {@link #setError}; only the first
 * of those calls takes effect.
 *
 * @param <T> the type of the result.
 */
public class PromiseImpl<T> implements Promise<T> {
   private final Object _lock = new Object();
   /**
    * Volatile so that isComplete and toString can read it without the lock; _result and _error are
    * written before it under the lock.
    */
   private volatile boolean _complete;
   private T _result;
   private Exception _error;
   /** The subscribers waiting for the outcome; null once settled. */
   private List<Subscriber<? super T>> _waiting = new ArrayList<>();

   public PromiseImpl() {
   }

   /**
    * Settles this promise with a result.
    *
    * @return true if this call settled the promise, false if it was already settled.
    */
   public boolean setResult(T result) {
      return settle(result, null);
   }

   /**
    * Settles this promise with an error.
    *
    * @return true if this call settled the promise, false if it was already settled.
    */
   public boolean setError(Exception error) {
      // A null error is refused because deliver treats a null _error as success.
      if (error == null) {
         throw new IllegalArgumentException("error");
      }
      return settle(null, error);
   }

   /**
    * @return true once the promise has been settled.
    */
   public boolean isComplete() {
      return _complete;
   }

   private boolean settle(T result, Exception error) {
      final List<Subscriber<? super T>> waiting;
      synchronized (_lock) {
         if (_complete) {
            return false;
         }
         _result = result;
         _error = error;
         _complete = true;
         // The list is taken and cleared under the lock but delivered outside it, so subscriber
         // callbacks do not run while the lock is held. A subscriber added later finds _complete
         // set and is delivered directly.
         waiting = _waiting;
         _waiting = null;
      }
      for (Subscriber<? super T> subscriber : waiting) {
         deliver(subscriber);
      }
      return true;
   }

   private void deliver(Subscriber<? super T> subscriber) {
      if (_error == null) {
         subscriber.onNext(_result);
         // Success is a single onNext followed by onComplete(false); failure is onError alone.
         subscriber.onComplete(false);
      } else {
         subscriber.onError(_error);
      }
   }

   @Override
   public Subscription<T> subscribe(Subscriber<? super T> subscriber) {
      // Wrapped before the lock is taken, so the context captured is the subscribing thread's.
      final Subscriber<? super T> wrapped = new ContextSubscriber<>(subscriber);
      synchronized (_lock) {
         if (!_complete) {
            _waiting.add(wrapped);
            // Cancelling only removes a subscriber that is still waiting; after settlement
            // _waiting is null and cancel does nothing.
            return () -> {
               synchronized (_lock) {
                  if (_waiting != null) {
                     _waiting.remove(wrapped);
                  }
               }
            };
         }
      }
      // Already settled: delivery happens on the calling thread before subscribe returns, and
      // there is nothing left to cancel.
      deliver(wrapped);
      return () -> {
      };
   }

   /**
    * Calls the callback with the result and null, or with null and the error, once settled.
    */
   private void whenSettled(BiConsumer<? super T, Exception> callback) {
      subscribe(new Subscriber<T>() {
         @Override
         public void onNext(T item) {
            callback.accept(item, null);
         }

         @Override
         public void onComplete(boolean cancelled) {
            // the outcome was passed to onNext
         }

         @Override
         public void onError(Exception err) {
            callback.accept(null, err);
         }
      });
   }

   @Override
   public Promise<T> onSuccess(Consumer<T> resultConsumer) {
      whenSettled((result, error) -> {
         if (error == null) {
            resultConsumer.accept(result);
         }
      });
      // Returns this promise itself, so several callbacks can be chained on it; each call
      // registers its own subscriber.
      return this;
   }

   @Override
   public Promise<T> onError(Consumer<Exception> errorConsumer) {
      whenSettled((result, error) -> {
         if (error != null) {
            errorConsumer.accept(error);
         }
      });
      return this;
   }

   @Override
   public <U> Promise<U> thenApply(Function<? super T, ? extends U> fn) {
      final PromiseImpl<U> next = new PromiseImpl<>();
      whenSettled((result, error) -> {
         if (error != null) {
            next.setError(error);
            return;
         }
         final U mapped;
         // An exception from fn settles the derived promise with that exception.
         try {
            mapped = fn.apply(result);
         } catch (Exception e) {
            next.setError(e);
            return;
         }
         next.setResult(mapped);
      });
      return next;
   }

   @Override
   public <U> Promise<U> thenCompose(Function<? super T, ? extends Promise<? extends U>> fn) {
      final PromiseImpl<U> next = new PromiseImpl<>();
      whenSettled((result, error) -> {
         if (error != null) {
            next.setError(error);
            return;
         }
         final Promise<? extends U> composed;
         try {
            composed = fn.apply(result);
         } catch (Exception e) {
            next.setError(e);
            return;
         }
         if (composed == null) {
            // A null promise from fn settles next with a NullPointerException instead of being
            // forwarded.
            next.setError(new NullPointerException("thenCompose function returned null"));
            return;
         }
         // next later takes whatever outcome the returned promise settles with.
         forward(composed, next);
      });
      return next;
   }

   /**
    * Settles target with the outcome of source.
    */
   static <U> void forward(Promise<? extends U> source, PromiseImpl<U> target) {
      source.subscribe(new Subscriber<U>() {
         @Override
         public void onNext(U item) {
            target.setResult(item);
         }

         @Override
         public void onComplete(boolean cancelled) {
            // the outcome was passed to onNext
         }

         @Override
         public void onError(Exception err) {
            target.setError(err);
         }
      });
   }

   @Override
   public <U, V> Promise<V> thenCombine(Promise<? extends U> other,
         BiFunction<? super T, ? super U, ? extends V> fn) {
      final PromiseImpl<V> next = new PromiseImpl<>();
      // Slot 0 holds this promise's result and slot 1 the other's. pending counts the sides still
      // to succeed and is decremented under the lock on results, so exactly one side sees zero.
      // Example: this succeeds first, 2→1; the other then succeeds, 1→0, and combine runs on the
      // thread that delivered the other's result.
      final Object[] results = new Object[2];
      final int[] pending = { 2 };
      final Runnable combine = () -> {
         final V combined;
         try {
            @SuppressWarnings("unchecked")
            final T first = (T) results[0];
            @SuppressWarnings("unchecked")
            final U second = (U) results[1];
            combined = fn.apply(first, second);
         } catch (Exception e) {
            next.setError(e);
            return;
         }
         next.setResult(combined);
      };
      whenSettled((result, error) -> {
         // An error from either side fails next at once. That side never decrements pending, so
         // combine cannot run later.
         if (error != null) {
            next.setError(error);
            return;
         }
         boolean last;
         synchronized (results) {
            results[0] = result;
            last = --pending[0] == 0;
         }
         if (last) {
            combine.run();
         }
      });
      // The other promise is read through materialize so that its result and its error both arrive
      // in one onSuccess callback.
      other.materialize().onSuccess(pr -> {
         if (!pr.isSuccessful()) {
            next.setError(pr.getError());
            return;
         }
         boolean last;
         synchronized (results) {
            results[1] = pr.getResult();
            last = --pending[0] == 0;
         }
         if (last) {
            combine.run();
         }
      });
      return next;
   }

   @Override
   public <U, V> Promise<V> thenCombineCompose(Promise<? extends U> other,
         BiFunction<? super T, ? super U, ? extends Promise<? extends V>> fn) {
      // fn yields a promise, so thenCombine gives a promise of a promise, which thenCompose with
      // identity flattens into the inner promise's outcome.
      final Promise<Promise<? extends V>> combined = thenCombine(other, fn);
      return combined.thenCompose(Function.identity());
   }

   @Override
   public Promise<PromiseResult<T>> materialize() {
      final PromiseImpl<PromiseResult<T>> next = new PromiseImpl<>();
      // The derived promise always succeeds, carrying either the result or the error as a
      // PromiseResult.
      whenSettled((result, error) -> next.setResult(
            error == null ? PromiseResult.fromResult(result) : PromiseResult.fromException(error)));
      return next;
   }

   @Override
   public String toString() {
      // Reads the fields without the lock; they were set before the volatile _complete flag.
      if (!_complete) {
         return "Promise{pending}";
      }
      return _error == null ? "Promise{result=" + _result + "}" : "Promise{error=" + _error + "}";
   }
}
