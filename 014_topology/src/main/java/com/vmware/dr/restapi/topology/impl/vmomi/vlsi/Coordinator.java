/*
 * Gates asynchronous invocations so that shutdown waits for the invocations still in flight.
 * invoke() counts each invocation and decrements when its promise completes or its supplier
 * throws. shutdown() clears the running flag and shuts down at once only if nothing is in flight.
 * Otherwise the last invocation to finish does it. A compare-and-set guard makes doShutdown run at
 * most once, whichever path reaches it.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.restapi.topology.impl.vmomi.invocation.ShutdownException;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public abstract class Coordinator {
   private final AtomicBoolean _running = new AtomicBoolean(true);

   /**
    * Number of invocations started but not yet completed. It reaches zero only when nothing is in
    * flight.
    */
   private final AtomicInteger _ongoingInvocations = new AtomicInteger(0);

   /**
    * Guard that lets doShutdown run at most once, even if shutdown() and a finishing invocation
    * race.
    */
   private final AtomicBoolean _doShutdown = new AtomicBoolean(false);

   public Promise invoke(Supplier<Promise> supplier) {
      if (!_running.get()) {
         return Promises.reject(new ShutdownException(getHost()));
      }

      _ongoingInvocations.incrementAndGet();
      // we need to revalidate after incrementing _ongoingInvocations, in case
      // that we got preempted at a very bad point, and _running was set to
      // false by some shutdown call between the if statement above and the
      // increment -- this will have returned immediately since we had not
      // incremented _ongoingInvocations to know that we need to shutdown
      if (!_running.get()) {
         if (_ongoingInvocations.decrementAndGet() == 0) {
            internalShutdown();
         }
         return Promises.reject(new ShutdownException(getHost()));
      }

      Promise result;
      try {
         result = supplier.get();
      }
      catch (RuntimeException re) {
         // A supplier that throws still gave back its count, and it may be the last one a pending
         // shutdown was waiting for.
         if (_ongoingInvocations.decrementAndGet() == 0 && !_running.get()) {
            internalShutdown();
         }

         return Promises.reject(re);
      }

      // Upon completion of the current invocation, verify whether we finished
      // a round after which we are no longer running, in which case we want to
      // shutdown the coordinator.
      // NOTE: the semantics we guarantee here is that the coordinator is
      //       guaranteed to shutdown after the returned promise completes if we
      //       mark as shutting down before the promise completes.
      result.materialize()
            .onSuccess(unused -> {
               // Decrements after the promise completes, whether it succeeded or failed, because
               // the promise is materialized first. The invocation that drops the count to zero
               // after shutdown was requested performs the shutdown.
               if (_ongoingInvocations.decrementAndGet() == 0 && !_running.get()) {
                  internalShutdown();
               }
            });

      return result;
   }

   public void shutdown() {
      // getAndSet lets only the first shutdown call act. If invocations are in flight, the
      // shutdown is left to the last of them.
      if (_running.getAndSet(false) && _ongoingInvocations.get() == 0) {
         internalShutdown();
      }
   }

   abstract String getHost();
   abstract void doShutdown();

   private void internalShutdown() {
      if (_doShutdown.compareAndSet(false, true)) {
         doShutdown();
      }
   }
}
