/*
 * Interceptor of the free stubs a VLSI service hands out for logins and logouts: every call goes
 * straight to one fixed client stub and is only logged, with no re-login and no retry.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends every call to one fixed stub and never retries. Each call's start and success are logged
 * at debug and each failure at info, while results and errors pass through unchanged.
 */
class LoggingMethodInterceptor extends ManagedMethodInterceptor {
   private static final Logger LOGGER = LoggerFactory.getLogger(LoggingMethodInterceptor.class);

   /**
    * The stub that receives every call, whatever reference the intercepted stub holds.
    */
   private final ManagedObject _delegate;

   LoggingMethodInterceptor(ManagedObject delegate, URI server, String serverDescription) {
      super(server, serverDescription);
      _delegate = delegate;
   }

   @Override
   Promise<? extends ManagedObject> createDelegateStub(ManagedObjectReference moRef) {
      // The moRef is ignored, so all stubs of this interceptor share one delegate.
      return Promises.resolve(_delegate);
   }

   @Override
   Promise<Boolean> shouldRetryRequest(ManagedObject mo, Method method, Map<String, Object> context,
         Exception err, int failedTries) {
      // Never retries, so a failed call is reported after its first try.
      return Promises.resolve(false);
   }

   @Override
   void beforeMethodInvoked(ManagedObject mo, Method method, Object[] args, Map<String, Object> context) {
      LOGGER.debug("Invoking '{}' on '{}' of {} at {}", method.getName(), mo._getRef(),
            getServerDescription(), getServer());
   }

   @Override
   Object afterMethodInvoked(ManagedObject mo, Method method, Object[] args, Map<String, Object> context,
         Object result) {
      LOGGER.debug("Invocation of '{}' on '{}' succeeded.", method.getName(), mo._getRef());
      return result;
   }

   @Override
   Throwable afterMethodInvoked(ManagedObject mo, Method method, Object[] args,
         Map<String, Object> context, Throwable error) {
      // Failures are logged at info, above the debug level of the other messages. The error is
      // returned unchanged, so the caller sees the original error.
      LOGGER.info("Invocation of '{}' on '{}' failed with '{}'.", method.getName(), mo._getRef(), error);
      return error;
   }

   /**
    * Does nothing on shutdown; the delegate is not closed here.
    */
   @Override
   void onShutdown() {
   }
}
