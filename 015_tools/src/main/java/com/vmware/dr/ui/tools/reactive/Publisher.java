package com.vmware.dr.ui.tools.reactive;

/**
 * A source of events: zero or more items, then either completion or an error.
 *
 * @param <T> the type of the items.
 */
public interface Publisher<T> {
   /**
    * Registers a subscriber. It receives the events that this publisher emits from now on (a
    * promise that is already settled delivers its outcome at once).
    *
    * @param subscriber the subscriber to notify.
    * @return a subscription that stops the notifications when cancelled.
    */
   Subscription<T> subscribe(Subscriber<? super T> subscriber);
}
