package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link StreamImpl} that keeps every item published: a new subscriber first receives all the
 * items published so far, then the later ones and the end.
 *
 * @param <T> the type of the items.
 */
public class CachingStream<T> extends StreamImpl<T> {
   /** Touched only in turn with the deliveries. */
   private final List<T> _items = new ArrayList<>();

   public CachingStream() {
   }

   @Override
   void itemPublished(T item) {
      _items.add(item);
   }

   @Override
   void subscribed(Subscriber<? super T> subscriber) {
      for (T item : _items) {
         subscriber.onNext(item);
      }
   }
}
