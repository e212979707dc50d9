package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Subscriber;
import com.vmware.dr.ui.tools.reactive.Subscription;

/**
 * A stream that starts its work anew for each subscriber.
 */
final class SourceStream<T> extends AbstractStream<T> {
   /**
    * Starts emitting to one subscriber.
    */
   interface OnSubscribe<T> {
      /**
       * @return the means to stop emitting to this subscriber.
       */
      Subscription<?> start(Subscriber<? super T> subscriber);
   }

   private final OnSubscribe<T> _onSubscribe;

   SourceStream(OnSubscribe<T> onSubscribe) {
      _onSubscribe = onSubscribe;
   }

   @Override
   Subscription<T> doSubscribe(Subscriber<? super T> subscriber) {
      final Subscription<?> subscription = _onSubscribe.start(subscriber);
      return subscription::cancel;
   }
}
