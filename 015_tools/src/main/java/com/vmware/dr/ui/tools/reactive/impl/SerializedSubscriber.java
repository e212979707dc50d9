package com.vmware.dr.ui.tools.reactive.impl;

import com.vmware.dr.ui.tools.reactive.Subscriber;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Passes events from any number of threads to a subscriber one at a time and in the order they
 * were received, and at most one terminal event. No lock is held while the subscriber runs: the
 * thread that finds the queue idle drains it, the others only enqueue.
 */
class SerializedSubscriber<T> implements Subscriber<T> {
   private static final int NEXT = 0;
   private static final int COMPLETE = 1;
   private static final int ERROR = 2;
   private static final int TASK = 3;

   private static final class Event {
      final int kind;
      final Object value;
      final boolean cancelled;

      Event(int kind, Object value, boolean cancelled) {
         this.kind = kind;
         this.value = value;
         this.cancelled = cancelled;
      }
   }

   private final Subscriber<? super T> _downstream;
   private final Queue<Event> _queue = new ConcurrentLinkedQueue<>();
   private final AtomicInteger _wip = new AtomicInteger();
   /** Read and written only by the draining thread. */
   private boolean _terminated;

   SerializedSubscriber(Subscriber<? super T> downstream) {
      _downstream = downstream;
   }

   @Override
   public void onNext(T item) {
      enqueue(new Event(NEXT, item, false));
   }

   @Override
   public void onComplete(boolean cancelled) {
      enqueue(new Event(COMPLETE, null, cancelled));
   }

   @Override
   public void onError(Exception err) {
      enqueue(new Event(ERROR, err, false));
   }

   /**
    * Runs the task in turn with the events, before any event received after this call.
    */
   void execute(Runnable task) {
      enqueue(new Event(TASK, task, false));
   }

   private void enqueue(Event event) {
      _queue.add(event);
      if (_wip.getAndIncrement() != 0) {
         return;
      }
      int missed = 1;
      for (;;) {
         Event e;
         while ((e = _queue.poll()) != null) {
            dispatch(e);
         }
         missed = _wip.addAndGet(-missed);
         if (missed == 0) {
            return;
         }
      }
   }

   @SuppressWarnings("unchecked")
   private void dispatch(Event e) {
      if (e.kind == TASK) {
         ((Runnable) e.value).run();
         return;
      }
      if (_terminated) {
         return;
      }
      switch (e.kind) {
         case NEXT:
            _downstream.onNext((T) e.value);
            break;
         case COMPLETE:
            _terminated = true;
            _downstream.onComplete(e.cancelled);
            break;
         default:
            _terminated = true;
            _downstream.onError((Exception) e.value);
            break;
      }
   }
}
