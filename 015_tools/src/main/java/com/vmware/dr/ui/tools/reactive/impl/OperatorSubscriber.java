package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Subscriber;
import com.vmware.dr.ui.tools.reactive.Subscription;

/**
 * The subscriber that an operator attaches to its source. It passes events on to the downstream
 * subscriber, at most one terminal event, and can end the stream early by cancelling its source.
 */
abstract class OperatorSubscriber<T, R> implements Subscriber<T> {
   protected final Subscriber<? super R> _downstream;
   private volatile boolean _done;
   private volatile Subscription<?> _upstream;

   OperatorSubscriber(Subscriber<? super R> downstream) {
      _downstream = downstream;
   }

   /**
    * Records the source's subscription, cancelling it at once if this operator has already ended.
    */
   final void setUpstream(Subscription<?> upstream) {
      _upstream = upstream;
      if (_done) {
         upstream.cancel();
      }
   }

   final boolean isDone() {
      return _done;
   }

   /**
    * Ends the downstream with the error and cancels the source.
    */
   final void fail(Exception error) {
      if (_done) {
         return;
      }
      _done = true;
      cancelUpstream();
      release();
      _downstream.onError(error);
   }

   /**
    * Completes the downstream and cancels the source.
    */
   final void finish() {
      if (_done) {
         return;
      }
      _done = true;
      cancelUpstream();
      release();
      _downstream.onComplete(false);
   }

   final void cancelUpstream() {
      final Subscription<?> upstream = _upstream;
      if (upstream != null) {
         upstream.cancel();
      }
   }

   final void cancel() {
      _done = true;
      cancelUpstream();
      release();
   }

   /**
    * Called once the operator ends early, to cancel what else it subscribed to.
    */
   void release() {
   }

   @Override
   public final void onNext(T item) {
      if (!_done) {
         next(item);
      }
   }

   protected abstract void next(T item);

   @Override
   public void onComplete(boolean cancelled) {
      if (!_done) {
         _done = true;
         _downstream.onComplete(cancelled);
      }
   }

   @Override
   public void onError(Exception err) {
      if (!_done) {
         _done = true;
         _downstream.onError(err);
      }
   }
}
