package com.vmware.dr.ui.tools.reactive;

import com.vmware.dr.ui.tools.reactive.impl.Streams;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The future outcome of an asynchronous operation: one result or one error.
 * <p>
 * Callbacks run once the promise settles, on the thread that settles it, or at once on the
 * registering thread if it has already settled. Each callback runs with the
 * {@link com.vmware.dr.ui.tools.utilities.ThreadContext} of the thread that registered it. An
 * error propagates through thenApply, thenCompose, thenCombine and thenCombineCompose without
 * calling their functions; an exception thrown by one of those functions rejects the promise they
 * return.
 *
 * @param <T> the type of the result.
 */
public interface Promise<T> extends Publisher<T> {
   /**
    * Calls the consumer with the result once this promise succeeds.
    *
    * @return this promise.
    */
   Promise<T> onSuccess(Consumer<T> resultConsumer);

   /**
    * Calls the consumer with the error once this promise fails.
    *
    * @return this promise.
    */
   Promise<T> onError(Consumer<Exception> errorConsumer);

   /**
    * @return a promise settled by the promise that fn returns for this promise's result.
    */
   <U> Promise<U> thenCompose(Function<? super T, ? extends Promise<? extends U>> fn);

   /**
    * @return a promise of fn applied to this promise's result.
    */
   <U> Promise<U> thenApply(Function<? super T, ? extends U> fn);

   /**
    * @return a promise of fn applied to the results of this promise and other, once both succeed;
    *         it fails with the first error of either.
    */
   <U, V> Promise<V> thenCombine(Promise<? extends U> other,
         BiFunction<? super T, ? super U, ? extends V> fn);

   /**
    * @return a promise settled by the promise that fn returns for the results of this promise and
    *         other, once both succeed; it fails with the first error of either.
    */
   <U, V> Promise<V> thenCombineCompose(Promise<? extends U> other,
         BiFunction<? super T, ? super U, ? extends Promise<? extends V>> fn);

   /**
    * @return a promise that always succeeds, with this promise's outcome as a
    *         {@link PromiseResult}.
    */
   Promise<PromiseResult<T>> materialize();

   /**
    * @return a stream of this promise's result: one item and completion, or the error.
    */
   default Stream<T> toStream() {
      return Streams.from(this);
   }
}
