package com.vmware.dr.ui.tools.reactive;

/**
 * Receives the events of a {@link Publisher}: any number of onNext calls, followed by at most one
 * of onComplete and onError.
 *
 * @param <T> the type of the items.
 */
public interface Subscriber<T> {
   /**
    * Called for each item.
    */
   void onNext(T item);

   /**
    * Called once the publisher has no more items.
    *
    * @param cancelled true if the publisher ended because it was cancelled.
    */
   void onComplete(boolean cancelled);

   /**
    * Called once if the publisher ends with an error.
    */
   void onError(Exception err);
}
