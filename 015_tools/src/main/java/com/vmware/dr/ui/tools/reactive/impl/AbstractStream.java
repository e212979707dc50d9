/*
 * Implements the stream operators on top of one hook, doSubscribe, which a concrete stream
 * provides. The public subscribe wraps the caller in ContextSubscriber. Operators instead attach
 * their own OperatorSubscriber through doSubscribe directly, and run user functions under the
 * ThreadContext captured when the operator method was called. Intermediate operators return a
 * SourceStream whose function builds a fresh operator and a fresh source subscription for each
 * downstream it is given. Terminal operators subscribe at once and settle a PromiseImpl through
 * the settling subscriber. Ending or cancelling an operator cancels its source subscription.
 */
package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Publisher;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.Subscriber;
import com.vmware.dr.ui.tools.reactive.Subscription;
import com.vmware.dr.ui.tools.utilities.ThreadContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The operators of {@link Stream}, over the subscription of a concrete stream.
 */
abstract class AbstractStream<T> implements Stream<T> {
   private static final Logger LOGGER = LoggerFactory.getLogger(AbstractStream.class);

   /**
    * Attaches a subscriber whose events already come with the right thread context.
    */
   abstract Subscription<T> doSubscribe(Subscriber<? super T> subscriber);

   @Override
   public final Subscription<T> subscribe(Subscriber<? super T> subscriber) {
      // The wrapper captures the thread context of the subscribing thread, so the subscriber's
      // callbacks run under it whichever thread publishes, and exceptions it throws are logged
      // instead of reaching the publisher.
      return doSubscribe(new ContextSubscriber<>(subscriber));
   }

   /**
    * @return a stream whose subscribers get the events of this stream through the operator.
    */
   private <R> Stream<R> lift(Function<Subscriber<? super R>, OperatorSubscriber<T, R>> operator) {
      return new SourceStream<R>(downstream -> {
         // A new operator is built on each call of this function, so state such as skip's counter
         // is not shared between downstream subscribers.
         final OperatorSubscriber<T, R> op = operator.apply(downstream);
         // The upstream can only be recorded after doSubscribe returns; if the operator already
         // ended while doSubscribe was running, setUpstream cancels the new subscription at once.
         op.setUpstream(doSubscribe(op));
         // Cancelling the result marks the operator done, cancels the source and releases anything
         // else the operator subscribed to.
         return (Subscription<R>) op::cancel;
      });
   }

   @Override
   public <R> Stream<R> map(Function<? super T, ? extends R> fn) {
      // The context is taken when map is called, not when the result is subscribed, and fn runs
      // under it on whatever thread delivers the item.
      final ThreadContext context = ThreadContext.get();
      return lift(downstream -> new OperatorSubscriber<T, R>(downstream) {
         @Override
         protected void next(T item) {
            final R mapped;
            // Only fn is inside the try: a failing fn ends the downstream with onError and cancels
            // the source, while an exception from the downstream's onNext is not reported as a
            // failure of fn.
            try {
               mapped = Contexts.call(context, () -> fn.apply(item));
            } catch (Exception e) {
               fail(e);
               return;
            }
            _downstream.onNext(mapped);
         }
      });
   }

   @Override
   public Stream<T> filter(Predicate<? super T> predicate) {
      final ThreadContext context = ThreadContext.get();
      return lift(downstream -> new OperatorSubscriber<T, T>(downstream) {
         @Override
         protected void next(T item) {
            final boolean matches;
            try {
               matches = Contexts.call(context, () -> predicate.test(item));
            } catch (Exception e) {
               fail(e);
               return;
            }
            // A non-matching item is dropped and nothing is sent downstream for it.
            if (matches) {
               _downstream.onNext(item);
            }
         }
      });
   }

   @Override
   public <R> Stream<R> flatMap(Function<? super T, ? extends Publisher<? extends R>> fn) {
      final ThreadContext context = ThreadContext.get();
      return new SourceStream<R>(downstream -> {
         final FlatMapSubscriber<T, R> op =
               new FlatMapSubscriber<>(new SerializedSubscriber<>(downstream), fn, context);
         op.setUpstream(doSubscribe(op));
         return (Subscription<R>) op::cancel;
      });
   }

   /**
    * Subscribes to the publisher that the function returns for each item and passes on their
    * items; completes once the source and every such publisher have completed.
    */
   private static final class FlatMapSubscriber<T, R> extends OperatorSubscriber<T, R> {
      private final Function<? super T, ? extends Publisher<? extends R>> _fn;
      private final ThreadContext _context;
      /** The source plus the inner publishers that have not completed yet. */
      private final AtomicInteger _active = new AtomicInteger(1);
      /**
       * Subscriptions to inner publishers that are still running; release cancels them when the
       * operator fails, finishes or is cancelled.
       */
      private final Set<Subscription<?>> _inner = ConcurrentHashMap.newKeySet();

      FlatMapSubscriber(Subscriber<? super R> downstream,
            Function<? super T, ? extends Publisher<? extends R>> fn, ThreadContext context) {
         super(downstream);
         _fn = fn;
         _context = context;
      }

      @Override
      protected void next(T item) {
         final Publisher<? extends R> publisher;
         try {
            publisher = Contexts.call(_context, () -> _fn.apply(item));
         } catch (Exception e) {
            fail(e);
            return;
         }
         if (publisher == null) {
            fail(new NullPointerException("flatMap function returned null for " + item));
            return;
         }
         // Counted before subscribing so that an inner publisher completing during subscribe
         // cannot bring the count to zero while the source is still active. Example: the source
         // emits two items whose publishers both complete, 1→2→3→2→1, then the source completes,
         // 1→0, and finish completes the downstream.
         _active.incrementAndGet();
         // Holds the subscription once subscribe returns. It is still null if the inner publisher
         // completes during subscribe, and in that case the completed flag lets the code below
         // remove the entry just added.
         final Subscription<?>[] self = new Subscription<?>[1];
         final AtomicBoolean completed = new AtomicBoolean();
         final Subscription<?> subscription = publisher.subscribe(new Subscriber<R>() {
            @Override
            public void onNext(R inner) {
               // Inner items that arrive after the operator has ended are dropped.
               if (!isDone()) {
                  _downstream.onNext(inner);
               }
            }

            @Override
            public void onComplete(boolean cancelled) {
               completed.set(true);
               if (self[0] != null) {
                  _inner.remove(self[0]);
               }
               innerDone();
            }

            @Override
            public void onError(Exception err) {
               // An inner error fails the whole flatMap, cancelling the source and, through
               // release, the other inner publishers.
               fail(err);
            }
         });
         self[0] = subscription;
         _inner.add(subscription);
         if (completed.get()) {
            _inner.remove(subscription);
         }
         // If the operator ended while subscribing, for example because the inner publisher failed
         // at once, release ran before this subscription was added, so it runs again to cancel it.
         if (isDone()) {
            release();
         }
      }

      private void innerDone() {
         if (_active.decrementAndGet() == 0) {
            finish();
         }
      }

      @Override
      public void onComplete(boolean cancelled) {
         // Source completion only removes the source's share of the count. The downstream
         // completes when the last inner publisher has completed as well, and it gets cancelled
         // false from finish whatever flag the source passed.
         if (!isDone()) {
            innerDone();
         }
      }

      @Override
      public void onError(Exception err) {
         // Routed through fail rather than the inherited onError so that release cancels the
         // running inner publishers.
         fail(err);
      }

      @Override
      void release() {
         for (Subscription<?> subscription : _inner) {
            subscription.cancel();
         }
         _inner.clear();
      }
   }

   @Override
   @SafeVarargs
   public final Stream<T> merge(Publisher<? extends T>... others) {
      // This stream comes first, followed by the others in the given order.
      final List<Publisher<? extends T>> all = new ArrayList<>(others.length + 1);
      all.add(this);
      all.addAll(Arrays.asList(others));
      return Streams.merge(all);
   }

   @Override
   public Stream<T> sorted(Comparator<? super T> comparator) {
      final ThreadContext context = ThreadContext.get();
      return lift(downstream -> new OperatorSubscriber<T, T>(downstream) {
         private final List<T> _items = new ArrayList<>();

         @Override
         protected void next(T item) {
            // Items are only buffered; nothing goes downstream until the source completes, so a
            // source that never completes emits nothing.
            _items.add(item);
         }

         @Override
         public void onComplete(boolean cancelled) {
            // Already failed or cancelled: the buffered items are discarded.
            if (isDone()) {
               return;
            }
            try {
               // Example: items 3, 1, 2 in natural order are sorted to 1, 2, 3 under the captured
               // context, then emitted in that order before the completion. A comparator exception
               // fails the downstream instead.
               Contexts.call(context, () -> {
                  _items.sort(comparator);
                  return null;
               });
            } catch (Exception e) {
               fail(e);
               return;
            }
            for (T item : _items) {
               _downstream.onNext(item);
            }
            // Passes on the source's cancelled flag.
            super.onComplete(cancelled);
         }
      });
   }

   @Override
   public Stream<T> skip(long count) {
      return lift(downstream -> new OperatorSubscriber<T, T>(downstream) {
         // Counts dropped items for this operator instance. Example: count 2 and items a, b, c: a
         // and b raise the counter to 2 and c is passed on; a count of zero or less passes every
         // item.
         private long _skipped;

         @Override
         protected void next(T item) {
            if (_skipped < count) {
               _skipped++;
            } else {
               _downstream.onNext(item);
            }
         }
      });
   }

   @Override
   public Stream<T> limit(long count) {
      // A nonpositive count never subscribes to this stream at all.
      if (count <= 0) {
         return Streams.empty();
      }
      return lift(downstream -> new OperatorSubscriber<T, T>(downstream) {
         private long _passed;

         @Override
         protected void next(T item) {
            // The item is passed before the check, so the count-th item is delivered, and then
            // finish cancels the source and completes the downstream. Example: with count 2, a
            // raises the counter to 1 and b to 2, which ends the stream.
            _downstream.onNext(item);
            if (++_passed >= count) {
               finish();
            }
         }
      });
   }

   @Override
   public Stream<StreamEvent<T>> materialize() {
      return lift(downstream -> new OperatorSubscriber<T, StreamEvent<T>>(downstream) {
         @Override
         protected void next(T item) {
            _downstream.onNext(new StreamEvent<>(StreamEvent.Type.item, item, null));
         }

         @Override
         public void onComplete(boolean cancelled) {
            if (!isDone()) {
               _downstream.onNext(new StreamEvent<>(StreamEvent.Type.complete, null, null));
               super.onComplete(cancelled);
            }
         }

         @Override
         public void onError(Exception err) {
            if (!isDone()) {
               // An error becomes an error event followed by a normal completion, so the
               // downstream never receives onError.
               _downstream.onNext(new StreamEvent<>(StreamEvent.Type.error, null, err));
               super.onComplete(false);
            }
         }
      });
   }

   /**
    * Subscribes a terminal operation that settles the given promise.
    */
   private <R> Promise<R> terminal(PromiseImpl<R> result, OperatorSubscriber<T, R> op) {
      // Unlike lift, this subscribes to the source immediately, when the terminal method is
      // called.
      op.setUpstream(doSubscribe(op));
      return result;
   }

   /**
    * The downstream of a terminal operator: it settles the promise with its error, or with
    * StreamCompleteException if the stream ends before the operator settles the promise.
    */
   private static <R> Subscriber<R> settling(PromiseImpl<R> result) {
      return new Subscriber<R>() {
         @Override
         public void onNext(R item) {
            result.setResult(item);
         }

         @Override
         public void onComplete(boolean cancelled) {
            // PromiseImpl keeps only the first outcome, so this StreamCompleteException is ignored
            // once the operator has set a result.
            result.setError(new StreamCompleteException());
         }

         @Override
         public void onError(Exception err) {
            result.setError(err);
         }
      };
   }

   @Override
   public Promise<T> next() {
      final PromiseImpl<T> result = new PromiseImpl<>();
      return terminal(result, new OperatorSubscriber<T, T>(settling(result)) {
         @Override
         protected void next(T item) {
            // The first item settles the promise, and cancel then marks the operator done and
            // cancels the source, so later items are ignored. An empty stream reaches settling's
            // onComplete and fails with StreamCompleteException.
            _downstream.onNext(item);
            cancel();
         }
      });
   }

   @Override
   @SuppressWarnings("unchecked")
   public <C extends Collection<T>> Promise<C> collect() {
      final PromiseImpl<C> result = new PromiseImpl<>();
      // One list per collect call. The promise is given this ArrayList, whatever collection type C
      // the caller names.
      final List<T> items = new ArrayList<>();
      return terminal(result, new OperatorSubscriber<T, C>(settling(result)) {
         @Override
         protected void next(T item) {
            items.add(item);
         }

         @Override
         public void onComplete(boolean cancelled) {
            // Completion is not forwarded; the gathered items settle the promise instead, even
            // when the source was cancelled. Errors take the inherited path and fail the promise.
            if (!isDone()) {
               _downstream.onNext((C) items);
            }
         }
      });
   }

   @Override
   public <R> Promise<R> reduce(R seed, BiFunction<R, ? super T, R> fn) {
      final ThreadContext context = ThreadContext.get();
      final PromiseImpl<R> result = new PromiseImpl<>();
      return terminal(result, new OperatorSubscriber<T, R>(settling(result)) {
         // Example: seed 0, a summing fn and items 1, 2, 3 accumulate to 1, 3 and then 6, and 6
         // settles the promise on completion.
         private R _accumulated = seed;

         @Override
         protected void next(T item) {
            try {
               _accumulated = Contexts.call(context, () -> fn.apply(_accumulated, item));
            } catch (Exception e) {
               // fail marks the operator done, so the later completion leaves the promise with
               // this error.
               fail(e);
            }
         }

         @Override
         public void onComplete(boolean cancelled) {
            if (!isDone()) {
               _downstream.onNext(_accumulated);
            }
         }
      });
   }

   @Override
   public Subscription<T> consume(Consumer<? super T> consumer) {
      // Goes through the public subscribe, so the consumer runs under the context of the thread
      // calling consume, and its exceptions are logged by ContextSubscriber.
      return subscribe(new Subscriber<T>() {
         @Override
         public void onNext(T item) {
            consumer.accept(item);
         }

         @Override
         public void onComplete(boolean cancelled) {
            // nothing more to consume
         }

         @Override
         public void onError(Exception err) {
            // Errors are only logged; the caller gets no other signal of them.
            LOGGER.warn("Consumed stream ended with error: ", err);
         }
      });
   }
}
