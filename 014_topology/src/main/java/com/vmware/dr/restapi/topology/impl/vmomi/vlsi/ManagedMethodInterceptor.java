/*
 * Runs the calls made on stubs from StubCreator. Each call on a managed object goes, through the
 * Coordinator, to a delegate stub the subclass supplies: the hooks see it before and after, and
 * when it fails the subclass may have it retried (after a re-login, say). The caller's
 * com.vmware.vim.vmomi.core.Future is completed with the final result or error. The reference and
 * the request context of a stub are answered by the stub itself; the request context is handed to
 * the delegate on each call.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;
import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.Stub;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public abstract class ManagedMethodInterceptor extends Coordinator {
   private final URI _server;
   private final String _serverDescription;

   ManagedMethodInterceptor(URI server, String serverDescription) {
      _server = server;
      _serverDescription = serverDescription;
   }

   abstract Promise<? extends ManagedObject> createDelegateStub(ManagedObjectReference moRef);

   abstract Promise<Boolean> shouldRetryRequest(ManagedObject mo, Method method,
         Map<String, Object> context, Exception err, int failedTries);

   abstract void beforeMethodInvoked(ManagedObject mo, Method method, Object[] args,
         Map<String, Object> context);

   abstract Object afterMethodInvoked(ManagedObject mo, Method method, Object[] args,
         Map<String, Object> context, Object result);

   abstract Throwable afterMethodInvoked(ManagedObject mo, Method method, Object[] args,
         Map<String, Object> context, Throwable error);

   abstract void onShutdown();

   @Override
   String getHost() {
      return _server.getHost();
   }

   @Override
   void doShutdown() {
      onShutdown();
   }

   /**
    * Runs one call of a VMODL method on the stub mo. For the asynchronous form, whose last
    * argument is a Future, the call returns at once and the future is completed later; any other
    * form waits for the outcome.
    */
   @SuppressWarnings("unchecked")
   Object invoke(ManagedObject mo, RequestContext requestContext, Method method, Object[] args)
         throws Exception {
      final Class<?>[] params = method.getParameterTypes();
      final boolean async = params.length > 0 && Future.class.isAssignableFrom(params[params.length - 1]);
      final Map<String, Object> context = new HashMap<>();
      final Promise<Object> result = invoke(() -> call(mo, requestContext, method, args, async, context, 0));
      if (async) {
         final Future<Object> future = (Future<Object>) args[args.length - 1];
         result.onSuccess(future::set).onError(future::setException);
         return null;
      }
      return SyncUtils.getSync(result);
   }

   private Promise<Object> call(ManagedObject mo, RequestContext requestContext, Method method,
         Object[] args, boolean async, Map<String, Object> context, int failedTries) {
      beforeMethodInvoked(mo, method, args, context);
      return createDelegateStub(mo._getRef())
            .thenCompose(delegate -> callDelegate(delegate, requestContext, method, args, async))
            .materialize()
            .thenCompose(pr -> {
               if (pr.isSuccessful()) {
                  return Promises.resolve(afterMethodInvoked(mo, method, args, context, pr.getResult()));
               }
               final Exception err = pr.getError();
               return shouldRetryRequest(mo, method, context, err, failedTries + 1)
                     .materialize()
                     .thenCompose(retry -> {
                        if (retry.isSuccessful() && Boolean.TRUE.equals(retry.getResult())) {
                           return call(mo, requestContext, method, args, async, context, failedTries + 1);
                        }
                        final Throwable toThrow = afterMethodInvoked(mo, method, args, context, err);
                        return Promises.reject(toThrow instanceof Exception
                              ? (Exception) toThrow : new RuntimeException(toThrow));
                     });
            });
   }

   private static Promise<Object> callDelegate(ManagedObject delegate, RequestContext requestContext,
         Method method, Object[] args, boolean async) {
      if (requestContext != null && delegate instanceof Stub) {
         ((Stub) delegate)._setRequestContext(requestContext);
      }
      try {
         if (!async) {
            return Promises.resolve(method.invoke(delegate, args));
         }
         final FuturePromise<Object> future = new FuturePromise<>();
         final Object[] delegateArgs = args.clone();
         delegateArgs[delegateArgs.length - 1] = future;
         method.invoke(delegate, delegateArgs);
         return future;
      } catch (InvocationTargetException ite) {
         final Throwable cause = ite.getCause();
         return Promises.reject(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
      } catch (Exception exc) {
         return Promises.reject(exc);
      }
   }

   URI getServer() {
      return _server;
   }

   String getServerDescription() {
      return _serverDescription;
   }
}
