/*
 * Builds, once at class load, a cglib proxy prototype of CloseableHttpAsyncClient that sends its
 * four-argument execute to a MethodInterceptor and every other method to a Dispatcher. The
 * prototype's handlers hold no client and throw IllegalStateException if called. wrap creates new
 * proxies from the prototype through Factory.newInstance, swapping in handlers of the same kinds
 * that are bound to the given client. The intercepted execute runs on the real client, and its
 * future is bound to the current RequestContext when one exists.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi.requestcontext;

import com.vmware.dr.utils.reactive.request.RequestContext;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Future;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.CallbackHelper;
import net.sf.cglib.proxy.Dispatcher;
import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.Factory;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.commons.lang.Validate;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.nio.protocol.HttpAsyncRequestProducer;
import org.apache.http.nio.protocol.HttpAsyncResponseConsumer;
import org.apache.http.protocol.HttpContext;

/**
 * Wraps {@link CloseableHttpAsyncClient} instances so that the futures returned
 * by their async {@code execute} calls are bound to the current
 * {@link RequestContext}, if there is one. All other calls are delegated
 * unchanged to the wrapped client.
 */
public class DrHttpClientWrapper {
   private static final Factory PROTOTYPE;
   /**
    * Placeholder handlers in the slot order the filter assigns; the filter returns an index into
    * this array.
    */
   private static final Callback[] CALLBACKS;

   static {
      // Handlers without a delegate; they only serve to build the prototype.
      final ExecuteHandler executeHandler = new ExecuteHandler();
      final DelegateHandler delegateHandler = new DelegateHandler();

      final CallbackHelper callbackFilter = new FilterImpl() {
         @Override
         protected Object getCallback(Method method) {
            // Methods are matched by Method equality, so only the exact four-argument execute is
            // intercepted. Other execute overloads run on the delegate through the Dispatcher, so
            // their futures are not bound.
            return EXECUTE.equals(method) ? executeHandler : delegateHandler;
         }
      };
      // getCallbacks rebuilds this array index by index, so each slot keeps the handler kind the
      // filter's index expects.
      CALLBACKS = callbackFilter.getCallbacks();

      final Enhancer enhancer = new Enhancer();

      enhancer.setSuperclass(CloseableHttpAsyncClient.class);
      enhancer.setUseFactory(true);
      enhancer.setCallbackFilter(callbackFilter);
      enhancer.setCallbackTypes(callbackFilter.getCallbackTypes());
      enhancer.setCallbacks(CALLBACKS);

      // This instance is only a template for newInstance; calling any of its methods fails because
      // its handlers have no client.
      PROTOTYPE = (Factory) enhancer.create(new Class<?>[] {}, new Object[] {});
   }

   /** Special {@link MethodInterceptor} for handling async client requests. */
   private static final class ExecuteHandler implements MethodInterceptor {
      private final CloseableHttpAsyncClient _delegate;

      private ExecuteHandler() {
         _delegate = null;
      }

      private ExecuteHandler(final CloseableHttpAsyncClient delegate) {
         Validate.notNull(delegate, "delegate");

         _delegate = delegate;
      }

      /** {@inheritDoc} */
      @Override
      public Object intercept(
            final Object obj,
            final Method method,
            final Object[] args,
            final MethodProxy proxy)
         throws Throwable {

         // Only the prototype's placeholder handler reaches this branch.
         if (_delegate == null) {
            throw new IllegalStateException();
         }

         // Calling through MethodProxy on _delegate runs the client's own execute, not the
         // proxy's, so the call does not loop back into this interceptor.
         @SuppressWarnings("unchecked")
         final Future<Object> result =
            (Future<Object>) proxy.invoke(_delegate, args);

         final RequestContext<?> requestContext = RequestContext.getContext();

         // With no current context, the caller gets the client's future unchanged.
         return requestContext == null
            ? result
            : ((RequestContext) requestContext).bind(result);
      }
   }

   /** Model for the trivial dispatch handler when delegation is intended. */
   private static final class DelegateHandler implements Dispatcher {
      private final CloseableHttpAsyncClient _delegate;

      private DelegateHandler() {
         _delegate = null;
      }

      private DelegateHandler(final CloseableHttpAsyncClient delegate) {
         Validate.notNull(delegate, "delegate");

         _delegate = delegate;
      }

      /** {@inheritDoc} */
      @Override
      public Object loadObject() {
         // As a Dispatcher, this handler is asked for the target on each call, and every
         // non-intercepted method then runs on the returned client.
         if (_delegate == null) {
            throw new IllegalStateException();
         }

         return _delegate;
      }
   }

   private static abstract class FilterImpl extends CallbackHelper {
      static final Method EXECUTE;

      static {
         try {
            // If this exact signature is missing, the thrown exception makes class initialization
            // fail, and the wrapper cannot be used.
            EXECUTE = CloseableHttpAsyncClient.class.getMethod(
               "execute",
               HttpAsyncRequestProducer.class,
               HttpAsyncResponseConsumer.class,
               HttpContext.class,
               FutureCallback.class);
         } catch (final NoSuchMethodException e) {
            throw new RuntimeException(e);
         }
      }

      public FilterImpl() {
         // The proxies add no interfaces beyond those CloseableHttpAsyncClient already has.
         super(CloseableHttpAsyncClient.class, new Class<?>[] {});
      }
   }

   /**
    * Wraps the input client instance so that futures of its async requests are
    * bound to the current {@link RequestContext}.
    *
    * @param toWrap    the behavior of which will be otherwise preserved.
    *                  Cannot be null.
    *
    * @return proxy for the input instance; never null
    *
    * @throws IllegalArgumentException if {@code toWrap == null}
    */
   public static CloseableHttpAsyncClient wrap(final CloseableHttpAsyncClient toWrap) {
      Validate.notNull(toWrap, "toWrap");

      // Each call gives a new proxy of the prototype's generated class with its own handlers. The
      // prototype itself is left unchanged.
      return (CloseableHttpAsyncClient) PROTOTYPE.newInstance(getCallbacks(toWrap));
   }

   private static Callback[] getCallbacks(final CloseableHttpAsyncClient client) {
      // Any handler that is not an ExecuteHandler is taken to be a DelegateHandler, since the
      // filter only ever yields these two kinds.
      return Arrays.stream(CALLBACKS)
         .map(callback ->
            callback instanceof ExecuteHandler
               ? new ExecuteHandler(client)
               : new DelegateHandler(client))
         .toArray(Callback[]::new);
   }
}
