/*
 * Checks the promise and stream rules of the reactive library that the request handlers depend on.
 * A promise is settled once, and its callbacks run whether they were registered before or after it
 * settled. An error skips the later steps of a chain, and an exception thrown inside a step
 * becomes the chain's error. Composition and all wait for their inner promises, and streams
 * collect items from flatMapped and merged sources. Callbacks also run in the ThreadContext of the
 * thread that registered them. The helpers block through OperationWaiter, and later settles each
 * promise on a new thread so that cross-thread completion is exercised.
 */
package com.vmware.dr.ui.tools.reactive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.StreamImpl;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.ContextApplierImpl;
import com.vmware.dr.ui.tools.utilities.OperationWaiter;
import com.vmware.dr.ui.tools.utilities.ThreadContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * The rules of the reactive library that the request handlers rely on.
 */
class ReactiveRulesTest {

   /** Waits for the outcome of a promise, failing on an error. */
   private static <T> T await(Promise<T> promise) {
      OperationWaiter<T> waiter = new OperationWaiter<>();
      // Both outcomes go to the same waiter, so get returns on whichever of success or error
      // arrives first.
      promise.onSuccess(waiter::setResult).onError(waiter::setError);
      return waiter.get();
   }

   /** Waits for the error of a promise, or null if it succeeds. */
   private static Exception awaitError(Promise<?> promise) {
      OperationWaiter<Exception> waiter = new OperationWaiter<>();
      // materialize turns either outcome into a success that carries the outcome, so onSuccess
      // alone is enough; getError is null when the promise succeeded.
      promise.materialize().onSuccess(pr -> waiter.setResult(pr.getError()));
      return waiter.get();
   }

   /** Settles a promise from another thread, as I/O callbacks do. */
   private static <T> Promise<T> later(T value) {
      PromiseImpl<T> promise = new PromiseImpl<>();
      // The new thread may settle the promise before or after callbacks are registered, so the
      // tests must hold in either order.
      new Thread(() -> promise.setResult(value)).start();
      return promise;
   }

   @Test
   void callbacksRunOnceOnCompletionWhetherRegisteredBeforeOrAfter() {
      PromiseImpl<String> promise = new PromiseImpl<>();
      List<String> seen = new ArrayList<>();
      promise.onSuccess(r -> seen.add("before:" + r));
      assertTrue(seen.isEmpty());

      assertTrue(promise.setResult("a"));
      // After the first setResult, both setResult and setError return false and leave the value
      // "a" in place.
      assertFalse(promise.setResult("b"));
      assertFalse(promise.setError(new Exception("late")));
      promise.onSuccess(r -> seen.add("after:" + r));

      // "after:a" is already in the list without any waiting, so a callback registered on a
      // settled promise runs before onSuccess returns.
      assertEquals(Arrays.asList("before:a", "after:a"), seen);
   }

   @Test
   void errorsSkipTheChainAndThrownExceptionsRejectIt() {
      Exception cause = new Exception("lookup failed");
      AtomicInteger calls = new AtomicInteger();
      Promise<Integer> chain = Promises.<String>reject(cause)
            .thenApply(s -> calls.incrementAndGet())
            .thenCompose(i -> Promises.resolve(calls.incrementAndGet()));
      assertSame(cause, awaitError(chain));
      // A count of 0 shows that neither thenApply nor thenCompose ran on the rejected promise.
      assertEquals(0, calls.get());

      IllegalStateException thrown = new IllegalStateException("bad");
      Promise<String> failing = later("x").thenApply(s -> {
         throw thrown;
      });
      // The thrown exception passes unchanged through the later thenApply, which is why assertSame
      // holds and not merely an equal message.
      assertSame(thrown, awaitError(failing.thenApply(String::length)));
   }

   @Test
   void compositionWaitsForInnerAndCombinedPromises() {
      Promise<Integer> composed = later("abc").thenCompose(s -> later(s.length()));
      assertEquals(Integer.valueOf(3), await(composed));

      Promise<String> combined = later(2).thenCombine(later("x"), (n, s) -> s.repeat(n));
      assertEquals("xx", await(combined));

      Promise<Integer> a = later(1);
      Promise<Integer> b = later(2);
      // getResult looks up each value by its own promise, so the sum is 1 + 2 = 3 whatever order
      // the threads finish in.
      Promise<Integer> sum = Promises.all(a, b).thenApply(r -> r.getResult(a) + r.getResult(b));
      assertEquals(Integer.valueOf(3), await(sum));
      Exception error = new Exception("b failed");
      // a has already settled, so the error of all here comes from the rejected promise alone.
      assertSame(error, awaitError(Promises.all(a, Promises.reject(error))));
   }

   @Test
   void streamsCollectEveryItemOfEveryPublisher() {
      // The filter drops "", which leaves three items with lengths 1, 2 and 4; their promises
      // settle on separate threads in any order, hence the sort before comparing.
      Promise<Collection<Integer>> lengths = Streams.from(Arrays.asList("a", "bb", "", "dddd"))
            .filter(s -> !s.isEmpty())
            .flatMap(s -> later(s.length()))
            .collect();
      List<Integer> sorted = new ArrayList<>(await(lengths));
      sorted.sort(null);
      assertEquals(Arrays.asList(1, 2, 4), sorted);

      StreamImpl<String> hot = new StreamImpl<>();
      // The total is 0 + 2 for "ab" + 3 for "xyz" = 5, which is reached only if reduce waits both
      // for publishComplete on hot and for the later promise.
      Promise<Integer> total = hot.merge(later("xyz")).reduce(0, (sum, s) -> sum + s.length());
      hot.publishNext("ab");
      hot.publishComplete();
      assertEquals(Integer.valueOf(5), await(total));

      // next on a stream that has nothing to publish fails with StreamCompleteException rather
      // than giving a value.
      assertTrue(awaitError(Streams.empty().next()) instanceof Stream.StreamCompleteException);
   }

   @Test
   void callbacksRunInTheContextOfTheThreadThatRegisteredThem() throws Exception {
      ThreadLocal<String> requestId = new ThreadLocal<>();
      PromiseImpl<String> promise = new PromiseImpl<>();
      AtomicReference<String> seenInCallback = new AtomicReference<>();

      // requestId holds "request-1" only while the lambda registers the callback; the assertNull
      // just after shows that the thread's own context was restored.
      Promise<String> chain = ThreadContext.extendContext(
            () -> promise.thenApply(r -> {
               seenInCallback.set(requestId.get());
               return r;
            }),
            new ContextApplierImpl<>(requestId, "request-1"));
      assertNull(requestId.get());

      // The completing thread never had requestId set, so "request-1" inside the callback shows
      // that the registering thread's context travelled with the callback.
      Thread completer = new Thread(() -> promise.setResult("done"));
      completer.start();
      assertEquals("done", await(chain));
      assertEquals("request-1", seenInCallback.get());
      assertNull(requestId.get());
   }
}
