package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Subscriber;
import com.vmware.dr.ui.tools.reactive.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream fed by its owner through publishNext, publishError and publishComplete. A subscriber
 * receives the items published after it subscribed; once the stream has ended, a new subscriber
 * receives only the end. Events published from several threads are delivered one at a time.
 *
 * @param <T> the type of the items.
 */
public class StreamImpl<T> extends AbstractStream<T> {

   /**
    * A subscriber that stops receiving events once its subscription is cancelled.
    */
   private static final class Entry<T> {
      final Subscriber<? super T> subscriber;
      volatile boolean cancelled;

      Entry(Subscriber<? super T> subscriber) {
         this.subscriber = subscriber;
      }
   }

   /** Touched only while _events dispatches. */
   private final List<Entry<T>> _subscribers = new ArrayList<>();
   private final SerializedSubscriber<T> _events = new SerializedSubscriber<>(new Subscriber<T>() {
      @Override
      public void onNext(T item) {
         itemPublished(item);
         for (Entry<T> entry : new ArrayList<>(_subscribers)) {
            if (!entry.cancelled) {
               entry.subscriber.onNext(item);
            }
         }
      }

      @Override
      public void onComplete(boolean cancelled) {
         end(subscriber -> subscriber.onComplete(cancelled));
      }

      @Override
      public void onError(Exception err) {
         end(subscriber -> subscriber.onError(err));
      }
   });

   private interface EndEvent {
      void sendTo(Subscriber<?> subscriber);
   }

   /** Touched only while _events dispatches; non-null once the stream has ended. */
   private EndEvent _endEvent;

   private void end(EndEvent event) {
      final List<Entry<T>> subscribers = new ArrayList<>(_subscribers);
      _subscribers.clear();
      _endEvent = event;
      for (Entry<T> entry : subscribers) {
         if (!entry.cancelled) {
            event.sendTo(entry.subscriber);
         }
      }
   }

   public StreamImpl() {
   }

   /**
    * Emits an item to the current subscribers.
    */
   public void publishNext(T item) {
      _events.onNext(item);
   }

   /**
    * Ends the stream with an error. Later events are ignored.
    */
   public void publishError(Exception error) {
      _events.onError(error);
   }

   /**
    * Ends the stream. Later events are ignored.
    */
   public void publishComplete() {
      _events.onComplete(false);
   }

   /**
    * Called, in turn with the deliveries, for each item published.
    */
   void itemPublished(T item) {
   }

   /**
    * Called, in turn with the deliveries, for each new subscriber before it receives any event.
    */
   void subscribed(Subscriber<? super T> subscriber) {
   }

   @Override
   Subscription<T> doSubscribe(Subscriber<? super T> subscriber) {
      final Entry<T> entry = new Entry<>(subscriber);
      _events.execute(() -> {
         if (entry.cancelled) {
            return;
         }
         subscribed(subscriber);
         if (_endEvent != null) {
            _endEvent.sendTo(subscriber);
         } else {
            _subscribers.add(entry);
         }
      });
      return () -> {
         entry.cancelled = true;
         _events.execute(() -> _subscribers.remove(entry));
      };
   }
}
