package com.vmware.dr.ui.tools.reactive;

import java.util.Collection;
import java.util.Comparator;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * An asynchronous sequence of items that ends with completion or with an error.
 * <p>
 * The operators are lazy: a derived stream subscribes to its sources when it is itself
 * subscribed to, and a stream made from values or promises replays them to each subscriber. Items
 * from several sources (merge, flatMap, Streams.from of publishers) are passed on in the order
 * they arrive. User functions run with the
 * {@link com.vmware.dr.ui.tools.utilities.ThreadContext} of the thread that applied the
 * operator; an exception thrown by one ends the stream with that error.
 *
 * @param <T> the type of the items.
 */
public interface Stream<T> extends Publisher<T> {

   /**
    * The error with which {@link #next()} fails when the stream completes without an item.
    */
   class StreamCompleteException extends Exception {
      private static final long serialVersionUID = 1L;

      public StreamCompleteException() {
         super("Stream completed without an item.");
      }
   }

   /**
    * One event of a stream, as emitted by {@link #materialize()}.
    *
    * @param <T> the type of the items.
    */
   final class StreamEvent<T> {
      /**
       * The kinds of events.
       */
      public enum Type {
         item, error, complete
      }

      public final Type type;
      /** The item, for an item event. */
      public final T item;
      /** The error, for an error event. */
      public final Exception error;

      public StreamEvent(Type type, T item, Exception error) {
         this.type = type;
         this.item = item;
         this.error = error;
      }

      @Override
      public String toString() {
         return "StreamEvent{" + type + ", item=" + item + ", error=" + error + "}";
      }
   }

   /**
    * @return a stream of fn applied to each item.
    */
   <R> Stream<R> map(Function<? super T, ? extends R> fn);

   /**
    * @return a stream of the items that match the predicate.
    */
   Stream<T> filter(Predicate<? super T> predicate);

   /**
    * @return a stream of the items of the publishers that fn returns for each item, merged; it
    *         completes once this stream and all those publishers have completed.
    */
   <R> Stream<R> flatMap(Function<? super T, ? extends Publisher<? extends R>> fn);

   /**
    * @return a stream of the items of this stream and of the other publishers, merged.
    */
   Stream<T> merge(Publisher<? extends T>... others);

   /**
    * @return a stream of the items of this stream, in the order of the comparator. Nothing is
    *         emitted before this stream completes.
    */
   Stream<T> sorted(Comparator<? super T> comparator);

   /**
    * @return a stream without the first count items.
    */
   Stream<T> skip(long count);

   /**
    * @return a stream of at most the first count items.
    */
   Stream<T> limit(long count);

   /**
    * @return a stream of this stream's events: each item, then the completion or the error, as
    *         {@link StreamEvent} items; it then completes.
    */
   Stream<StreamEvent<T>> materialize();

   /**
    * @return a promise of the first item; it fails with {@link StreamCompleteException} if the
    *         stream completes without items, or with the stream's error.
    */
   Promise<T> next();

   /**
    * @return a promise of all items, in a list, once the stream completes.
    */
   <C extends Collection<T>> Promise<C> collect();

   /**
    * @return a promise of fn folded over the items, starting with seed, once the stream
    *         completes.
    */
   <R> Promise<R> reduce(R seed, BiFunction<R, ? super T, R> fn);

   /**
    * Calls the consumer with each item.
    *
    * @return the subscription, to stop consuming.
    */
   Subscription<T> consume(Consumer<? super T> consumer);
}
