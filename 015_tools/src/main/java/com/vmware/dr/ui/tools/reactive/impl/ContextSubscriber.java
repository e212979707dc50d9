/*
 * Adapts a subscriber so that each event goes through Contexts.run with the context captured here,
 * which calls the subscriber directly when that context is already current and sets it up first
 * otherwise.
 */
package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Subscriber;
import com.vmware.dr.ui.tools.utilities.ThreadContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Passes events to a subscriber with the thread context taken when this wrapper was created. An
 * exception thrown by the subscriber is logged, so it cannot break the publisher.
 */
final class ContextSubscriber<T> implements Subscriber<T> {
   private static final Logger LOGGER = LoggerFactory.getLogger(ContextSubscriber.class);

   private final Subscriber<T> _subscriber;
   /**
    * Read on the thread that constructs the wrapper, which is the subscribing thread in the
    * subscribe methods of AbstractStream and PromiseImpl.
    */
   private final ThreadContext _context = ThreadContext.get();

   ContextSubscriber(Subscriber<T> subscriber) {
      _subscriber = subscriber;
   }

   @Override
   public void onNext(T item) {
      Contexts.run(_context, () -> {
         // Only RuntimeException is caught; an Error still propagates to the publisher.
         try {
            _subscriber.onNext(item);
         } catch (RuntimeException e) {
            LOGGER.warn("Subscriber '{}' failed on item: ", _subscriber, e);
         }
      });
   }

   @Override
   public void onComplete(boolean cancelled) {
      Contexts.run(_context, () -> {
         try {
            _subscriber.onComplete(cancelled);
         } catch (RuntimeException e) {
            LOGGER.warn("Subscriber '{}' failed on completion: ", _subscriber, e);
         }
      });
   }

   @Override
   public void onError(Exception err) {
      Contexts.run(_context, () -> {
         try {
            _subscriber.onError(err);
         } catch (RuntimeException e) {
            LOGGER.warn("Subscriber '{}' failed on error '{}': ", _subscriber, err, e);
         }
      });
   }
}
