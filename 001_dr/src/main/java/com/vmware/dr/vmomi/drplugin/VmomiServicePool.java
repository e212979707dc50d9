/*
 * Lends out pre-built VC and Lookup Service facades and wires each borrowed one to a client tied
 * to the caller's session. execute uses the consumer's wrapper class to choose between VC and
 * Lookup Service. It gets a client for the session token and endpoint from the gateway session
 * service, then acquires a facade from the matching pool. It sets the client on the facade, runs
 * the consumer, and releases the facade once the consumer's promise settles. release clears the
 * facade's client before returning it, so no client outlives a borrow. Both pools and the session
 * service are static and shared by all callers.
 */
package com.vmware.dr.vmomi.drplugin;

import com.vmware.dr.init.Config;
import com.vmware.dr.protocol.DrResponse;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.ExecuteOnceOpWrapper;
import com.vmware.dr.utils.AsyncObjectPool;
import com.vmware.dr.vmomi.gateway.GatewaySessionService;
import com.vmware.dr.vmomi.gateway.VlsiVpxSessionManager;
import com.vmware.dr.vmomi.gateway.VpxSessionManager;
import com.vmware.vim.vmomi.client.Client;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Pool manager for {@link VmomiService} instances */
public class VmomiServicePool {
   private static final Logger LOGGER = LoggerFactory.getLogger(VmomiServicePool.class);

   // Number of pooled service instances per service type.
   private static final int VC_POOL_SIZE = 16;
   /**
    * Both pools are filled up front: creating a pool constructs all 16 VC or all 8 Lookup Service
    * facades at once.
    */
   private static final int LS_POOL_SIZE = 8;

   // Functional interface for consumers of a {@link VmomiService}.
   public interface VmomiServiceConsumer<V extends VmomiService, T>
         extends Function<V, Promise<T>> {
   }

   /**
    * Consumer for {@link VcVmomiService} yielding a {@link DrResponse}. Its type selects the
    * VC service on call to
    * {@link VmomiServicePool#execute(VmomiServiceConsumer, String, String)}.
    */
   public static class VcVmomiServiceConsumer<T extends DrResponse>
         implements VmomiServiceConsumer<VcVmomiService, T> {
      /**
       * The wrapped consumer accepts any VmomiService; this class only narrows the type so that
       * execute can tell which service to use.
       */
      private final VmomiServiceConsumer<VmomiService, T> _from;

      public VcVmomiServiceConsumer(VmomiServiceConsumer<VmomiService, T> from) {
         _from = from;
      }

      /**
       * Passes the VC facade through unchanged; anything thrown by _from reaches the catch block
       * in execute.
       */
      @Override public Promise<T> apply(VcVmomiService service) {
         return _from.apply(service);
      }
   }

   /**
    * Consumer for {@link LsVmomiService} yielding a {@link DrResponse}. Its type selects the
    * Lookup Service on call to
    * {@link VmomiServicePool#execute(VmomiServiceConsumer, String, String)}.
    */
   public static class LsVmomiServiceConsumer<T extends DrResponse>
         implements VmomiServiceConsumer<LsVmomiService, T> {
      private final VmomiServiceConsumer<VmomiService, T> _from;

      public LsVmomiServiceConsumer(VmomiServiceConsumer<VmomiService, T> from) {
         _from = from;
      }

      @Override public Promise<T> apply(LsVmomiService service) {
         return _from.apply(service);
      }
   }

   // Create and initialize VC vmomi client pool
   private static final ExecuteOnceOpWrapper<AsyncObjectPool<VcVmomiService>> VC_POOL_WRAPPER =
         new ExecuteOnceOpWrapper<>(VmomiServicePool::createVcPool);

   // Create and initialize LS vmomi client pool
   private static final ExecuteOnceOpWrapper<AsyncObjectPool<LsVmomiService>> LS_POOL_WRAPPER =
         new ExecuteOnceOpWrapper<>(VmomiServicePool::createLsPool);

   // Session service backed by the VLSI VPX session manager.
   private static final GatewaySessionService GATEWAY_SESSION_SERVICE = createSessionService();

   /** Release {@link VmomiService} instance, so it can be used for other requests. */
   @SuppressWarnings("unchecked")
   public static <V extends VmomiService> void release(V service) {
      AsyncObjectPool<V> pool;

      // The facade's concrete class picks the pool; a facade of any other subclass throws
      // IllegalStateException.
      if (service instanceof VcVmomiService) {
         pool = (AsyncObjectPool<V>) VC_POOL_WRAPPER.invoke().get();
      } else if (service instanceof LsVmomiService) {
         pool = (AsyncObjectPool<V>) LS_POOL_WRAPPER.invoke().get();
      } else {
         throw new IllegalStateException(
               String.format("Invalid service type %s", service.getClass().getSimpleName()));
      }
      service.close();
      pool.release(service);
   }

   /**
    * Executes consumer, whose type identifies type of {@link VmomiService} to use. Returns Promise
    * that would eventually yield execution result.
    */
   @SuppressWarnings("unchecked")
   public static <V extends VmomiService, T> Promise<T> execute(
         VmomiServiceConsumer<V, T> consumer, String sessionToken, String apiEndpoint) {
      Validate.notNull(consumer, "consumer");

      // Only the two wrapper classes are accepted; a plain lambda consumer carries no service type
      // and is refused.
      if (!(consumer instanceof VcVmomiServiceConsumer) && !(consumer instanceof LsVmomiServiceConsumer)) {
         throw new IllegalStateException(
               String.format("Invalid consumer type %s", consumer.getClass().getSimpleName()));
      }

      // These checks run after the type test, so a wrong consumer type is reported before an empty
      // token or endpoint.
      Validate.notEmpty(sessionToken, "sessionToken");
      Validate.notEmpty(apiEndpoint, "apiEndpoint");

      boolean isVcServiceConsumer = consumer instanceof VcVmomiServiceConsumer;

      // Retrieve the client by the session token
      Supplier<Client> clientSupplier =
            isVcServiceConsumer ? VcVmomiService::createClient : LsVmomiService::createClient;

      // The boolean tells the session service whether this client is for VC, and the supplier
      // provides a client of the matching kind.
      Client client = GATEWAY_SESSION_SERVICE.getClient(sessionToken, apiEndpoint, clientSupplier,
            isVcServiceConsumer);

      Promise<VmomiService> servicePromise;
      if (isVcServiceConsumer) {
         servicePromise = acquireVcService(client);
      } else {
         servicePromise = acquireLsService(client);
      }

      return servicePromise.thenCompose((service) -> {
         // Execute consumer and get result
         Promise<T> result;
         try {
            // This cast is unchecked; the instanceof tests above guarantee that, for example, a
            // VcVmomiServiceConsumer receives a VcVmomiService.
            result = consumer.apply((V) service);
         } catch (Exception e) {
            // Release exclusively on error. On success handler releases after resulting promise fulfilled.
            VmomiServicePool.release(service);
            // A synchronous throw from the consumer becomes a rejected promise instead of escaping
            // thenCompose.
            return Promises.reject(e);
         }

         // Release client to pool on both success and error
         result.materialize().onSuccess(unused -> VmomiServicePool.release(service));

         // The consumer's own promise is returned, so callers see its value or error unchanged
         // while the release runs alongside.
         return result;
      });
   }

   /** Acquires {@link VcVmomiService} instance from the pool */
   public static Promise<VcVmomiService> acquireVcService(String sessionToken, String apiEndpoint) {
      Validate.notEmpty(sessionToken, "sessionToken");
      Validate.notEmpty(apiEndpoint, "apiEndpoint");

      // Same flow as execute but without a consumer: the caller now owns the facade and must pass
      // it to release.
      Client client =
            GATEWAY_SESSION_SERVICE.getClient(sessionToken, apiEndpoint, VcVmomiService::createClient, true);

      return acquireVcService(client).thenApply(service -> (VcVmomiService) service);
   }

   /** Acquires {@link LsVmomiService} instance from the pool */
   public static Promise<LsVmomiService> acquireLsService(String sessionToken, String apiEndpoint) {
      // The false flag tells the session service this client is not for VC.
      Client client =
            GATEWAY_SESSION_SERVICE.getClient(sessionToken, apiEndpoint, LsVmomiService::createClient, false);

      return acquireLsService(client).thenApply(service -> (LsVmomiService) service);
   }

   /**
    * Runs through VC_POOL_WRAPPER. Facades start with no client; acquireVcService sets one on each
    * borrow.
    */
   private static AsyncObjectPool<VcVmomiService> createVcPool() {
      ArrayList<VcVmomiService> services = new ArrayList<>(VC_POOL_SIZE);

      for (int i = 0; i < VC_POOL_SIZE; i++) {
         services.add(new VcVmomiService());
      }
      return new AsyncObjectPool<>(services);
   }

   private static AsyncObjectPool<LsVmomiService> createLsPool() {
      ArrayList<LsVmomiService> services = new ArrayList<>(LS_POOL_SIZE);

      for (int i = 0; i < LS_POOL_SIZE; i++) {
         services.add(new LsVmomiService());
      }
      return new AsyncObjectPool<>(services);
   }

   private static GatewaySessionService createSessionService() {
      VpxSessionManager sessionManager;
      sessionManager = new VlsiVpxSessionManager();

      // Runs during class initialization, so Config must be loaded before VmomiServicePool is
      // first used.
      return new GatewaySessionService(Config.get(), sessionManager);
   }

   /**
    * Acquires {@link VcVmomiService} from the pool and sets the given client on it if the client
    * has a valid session.
    */
   private static Promise<VmomiService> acquireVcService(
         Client client) {

      // The wrapper's stored error is checked first, so a failed pool build becomes a rejected
      // promise instead of reaching get().
      Exception exc = VC_POOL_WRAPPER.invoke().getError();
      if (exc != null) {
         return Promises.reject(exc);
      }
      AsyncObjectPool<VcVmomiService> pool = VC_POOL_WRAPPER.invoke().get();

      return pool.acquire().thenApply((service) -> {
         // A client with no session id is not set, so the facade keeps the null client left by
         // construction or close(). Only VC facades get this check.
         if (clientIsValid(client)) {
            service.setClient(client);
         }

         return service;
      });
   }

   private static Promise<VmomiService> acquireLsService(
         Client client) {

      Exception exc = LS_POOL_WRAPPER.invoke().getError();
      if (exc != null) {
         return Promises.reject(exc);
      }
      AsyncObjectPool<LsVmomiService> pool = LS_POOL_WRAPPER.invoke().get();

      return pool.acquire().thenApply((service) -> {
         // Set unconditionally, even when the client is null or has no session.
         service.setClient(client);
         return service;
      });
   }

   private static boolean clientIsValid(Client client) {
      // False for a null client, for a binding with no session, or for a session whose id is null
      // or empty.
      return client != null && client.getBinding().getSession() != null &&
            StringUtils.isNotEmpty(client.getBinding().getSession().getId());
   }
}
