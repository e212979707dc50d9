package com.vmware.dr.ui.tools.reactive;

/**
 * The link between a {@link Publisher} and one of its subscribers.
 *
 * @param <T> the type of the items.
 */
public interface Subscription<T> {
   /**
    * Stops delivering events to the subscriber. Does nothing if already cancelled or ended.
    */
   void cancel();
}
