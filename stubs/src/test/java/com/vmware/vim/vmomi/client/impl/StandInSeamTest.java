/*
 * Shows the seam between the replaced VMOMI client and the stand-in servers: a stub's call reaches
 * the stand-in registered for the client's host and port and its result or fault comes back
 * through the call's Future; where no stand-in is registered the call fails like a refused
 * connection.
 */
package com.vmware.vim.vmomi.client.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.fault.InvalidRequest;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.core.Future;
import com.vmware.vim.vmomi.core.impl.BlockingFuture;

import java.net.ConnectException;
import java.net.URI;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StandInSeamTest {
   /** A managed object binding in the form the callers use: asynchronous calls. */
   interface Counter extends ManagedObject {
      void add(int amount, Future<Integer> result);
   }

   /** A stand-in carrying out Counter calls in their synchronous form. */
   public static class CounterStandIn {
      private int _total;
      volatile String _thread;

      public synchronized int add(int amount) {
         _thread = Thread.currentThread().getName();
         if (amount < 0) {
            throw new InvalidRequest("negative amount");
         }
         _total += amount;
         return _total;
      }
   }

   private static final ManagedObjectReference COUNTER_REF =
         new ManagedObjectReference("Counter", "counter-1", "guid-1");

   @AfterEach
   void unregister() {
      StandInRegistry.unregister("localhost", 18443);
   }

   @Test
   void callReachesStandInOfItsUriAndAnswersThroughFuture() throws Exception {
      CounterStandIn counter = new CounterStandIn();
      StandInRegistry.register("localhost", 18443,
            ref -> ref.equals(COUNTER_REF) ? counter : null);
      Client client = Client.Factory.createClient(URI.create("https://localhost:18443/sdk"),
            null, null, null);
      Counter stub = client.createStub(Counter.class, COUNTER_REF);

      BlockingFuture<Integer> first = new BlockingFuture<>();
      stub.add(2, first);
      assertEquals(2, first.get(5, TimeUnit.SECONDS));
      assertNotEquals(Thread.currentThread().getName(), counter._thread);
      BlockingFuture<Integer> second = new BlockingFuture<>();
      stub.add(3, second);
      assertEquals(5, second.get(5, TimeUnit.SECONDS));

      BlockingFuture<Integer> faulted = new BlockingFuture<>();
      stub.add(-1, faulted);
      ExecutionException fault =
            assertThrows(ExecutionException.class, () -> faulted.get(5, TimeUnit.SECONDS));
      assertInstanceOf(InvalidRequest.class, fault.getCause());
      assertEquals("negative amount", fault.getCause().getMessage());
   }

   @Test
   void callWithoutStandInFailsAsRefusedConnection() {
      Client client = Client.Factory.createClient(URI.create("https://localhost:18443/sdk"),
            null, null, null);
      Counter stub = client.createStub(Counter.class, COUNTER_REF);

      BlockingFuture<Integer> result = new BlockingFuture<>();
      stub.add(1, result);
      ExecutionException refused =
            assertThrows(ExecutionException.class, () -> result.get(5, TimeUnit.SECONDS));
      assertInstanceOf(ConnectionException.class, refused.getCause());
      assertInstanceOf(ConnectException.class, refused.getCause().getCause());
   }
}
