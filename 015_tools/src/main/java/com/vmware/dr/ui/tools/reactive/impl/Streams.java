package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Publisher;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Factory methods for {@link Stream}s.
 */
public final class Streams {
   private Streams() {
   }

   /**
    * @return a stream that completes without items.
    */
   public static <T> Stream<T> empty() {
      return fromValues(new ArrayList<T>());
   }

   /**
    * @return a stream of the given items, in order.
    */
   @SafeVarargs
   public static <T> Stream<T> just(T... items) {
      return fromValues(Arrays.asList(items));
   }

   /**
    * @return a stream of the items of the iterable, in order.
    */
   public static <T> Stream<T> from(Iterable<? extends T> items) {
      return fromValues(items);
   }

   /**
    * @return a stream of the items of the array, in order.
    */
   public static <T> Stream<T> from(T[] items) {
      return fromValues(Arrays.asList(items));
   }

   /**
    * @return a stream of the items of all the publishers (a promise gives its result), in the
    *         order they arrive; it completes once all have completed and fails with the first
    *         error.
    */
   @SafeVarargs
   public static <T> Stream<T> from(Publisher<? extends T>... publishers) {
      return merge(Arrays.asList(publishers));
   }

   /**
    * @return a stream of the items of all the publishers in the collection, as
    *         {@link #from(Publisher[])}.
    */
   public static <T> Stream<T> fromCollection(
         Collection<? extends Publisher<? extends T>> publishers) {
      return merge(new ArrayList<>(publishers));
   }

   static <T> Stream<T> merge(List<? extends Publisher<? extends T>> publishers) {
      final Stream<Publisher<? extends T>> sources = fromValues(publishers);
      return sources.flatMap(Function.identity());
   }

   private static <T> Stream<T> fromValues(Iterable<? extends T> items) {
      // The items are emitted synchronously; operators that end early ignore the rest.
      return new SourceStream<T>(subscriber -> {
         for (T item : items) {
            subscriber.onNext(item);
         }
         subscriber.onComplete(false);
         return (Subscription<T>) () -> {
         };
      });
   }
}
