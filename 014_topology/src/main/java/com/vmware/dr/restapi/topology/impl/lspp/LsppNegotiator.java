/*
 * Works out which vmodl version a Lookup service endpoint speaks, then lists its service
 * registrations through the matching Query strategy. negotiate opens a v4.0 connection and a v2
 * connection together. createQuery keeps v4.0 if its content loads, falls back to v2 only when
 * v4.0 fails with InvalidRequest, and disposes whichever connection it does not use. The resulting
 * Query is obtained through a BackOffRetryWrapper around negotiate, and query and close both go
 * through that wrapper. Both Query variants end in queryLspp, which turns the server's
 * registration list into LsppService objects.
 */
package com.vmware.dr.restapi.topology.impl.lspp;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.impl.common.AsyncOpRetryWrapper;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl.VmodlVersion;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppNode;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.sso.SsoUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.BackOffRetryWrapper;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Disposable;
import com.vmware.vim.binding.lookup.ServiceContent;
import com.vmware.vim.binding.lookup.ServiceInstance;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.lookup.ServiceRegistration.ServiceType;
import com.vmware.vim.binding.vmodl.fault.InvalidRequest;

import java.net.URI;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides vmodl version negotiation with the Lookup service.
 */
public class LsppNegotiator {
   private static final Logger LOGGER = LoggerFactory.getLogger(LsppNegotiator.class);

   /**
    * Binds a version-specific listing strategy to one connected LsppServiceImpl; subclasses decide
    * only how the registration filter is built.
    */
   abstract static class Query {
      private final LsppServiceImpl _service;

      Query(LsppServiceImpl service) {
         this._service = service;
      }
      
      /**
       * Called by the final overload below with the connection this Query holds.
       */
      protected abstract Promise<Set<LsppService>> query(
         Service<ServiceInstance, ServiceContent> service,
         ServiceType st);

      final Promise<Set<LsppService>> query(ServiceType st) {
         return query(_service, st);
      }

      final URI getUrl() {
         return _service.getServerUrl();
      }

      final void dispose() {
         _service.dispose();
      }
   }

   /**
    * For v2 servers: when the first SSO registration's STS host ends with a configured cloud
    * domain, every listing is narrowed to that SSO's site id; otherwise the site id stays null.
    */
   private static final class QueryV2 extends Query {
      private final AsyncOpRetryWrapper<String> _getSiteId;
      private final Set<String> _cloudDomains;

      QueryV2(LsppServiceImpl service) {
         super(service);

         // Guards that the connection handed over was the v2 probe, because the v2 filter fields
         // are used below.
         Validate.isTrue(service.getVmodlVersionClass().equals(VmodlVersion.v2.version));
         // Copied into a new set once, so this Query keeps the domains it was built with.
         _cloudDomains = new HashSet<>(Config.get().getCloudDomains());
         // The lambda defers the SSO lookup until the first query instead of running it in the
         // constructor.
         _getSiteId = new AsyncOpRetryWrapper<>(() -> getSiteIdIfCloud(service));
      }

      @Override
      protected Promise<Set<LsppService>> query(
            Service<ServiceInstance, ServiceContent> service,
            ServiceType st) {
         return _getSiteId.get()
            .thenApply(siteIdOrNull -> {
               ServiceRegistration.Filter filter = new ServiceRegistration.Filter();
               // siteIdOrNull is null when no cloud domain matched, or when the matching
               // registration has no site id.
               filter.setSiteId(siteIdOrNull);
               filter.setServiceType(st);
               return filter;
            })
            .thenCompose(filter -> queryLspp(service, filter));
      }

      private Promise<String> getSiteIdIfCloud(Service<ServiceInstance, ServiceContent> service) {
         ServiceRegistration.Filter filter = new ServiceRegistration.Filter();
         // Lists SSO registrations first, to learn the host of their STS endpoint.
         filter.setServiceType(Types.LsppType.Sso.getVmodlType());
         return queryLspp(service, filter)
            .thenApply(ssos -> {
               // check if SSO is from the cloud. If so, return SiteId (can be null)
               if (ssos.isEmpty()) {
                  throw new RuntimeException("No SSO service registrations for " + getUrl());
               }
               // Only the first registration is examined; queryLspp keeps the server's order, so
               // it is the first one the server returned.
               LsppService local = ssos.iterator().next();
               String stsHost = SsoUtils.getStsEndpoint(local).url.getHost();
               if (StringUtils.isEmpty(stsHost)) {
                  throw new RuntimeException("No hostname for Sts endpoint for " + local);
               } else {
                  // Only the host is lower-cased; configured domains are compared as given. For
                  // example, host Sso.Cloud.Example becomes sso.cloud.example, which ends with
                  // cloud.example.
                  stsHost = stsHost.toLowerCase();
                  for (String cl : _cloudDomains) {
                     if (stsHost.endsWith(cl)) {
                        LOGGER.info("Cloud domain '{}' match found: '{}'", cl, stsHost);
                        return local.getSiteId();
                     }
                  }
               }
               LOGGER.info("No cloud domain match found.");
               return null;
            });
      }
   }

   /**
    * For v4.0 servers: filters by service type only, with searchAllSsoDomains set to false.
    */
   private static final class QueryV4 extends Query {
      QueryV4(LsppServiceImpl service) {
         super(service);
         Validate.isTrue(service.getVmodlVersionClass().equals(VmodlVersion.v4_0.version));
      }

      @Override
      protected Promise<Set<LsppService>> query(
         Service<ServiceInstance, ServiceContent> service,
         ServiceType st) {
         ServiceRegistration.Filter filter = new ServiceRegistration.Filter();
         filter.setSearchAllSsoDomains(false);
         filter.setServiceType(st);
         return queryLspp(service, filter);
      }
   }

   /**
    * Fetches service content, creates a ServiceRegistration stub from its reference, calls list
    * with a FuturePromise as the callback, and converts each Info. A null or empty array yields an
    * immutable empty set; otherwise the LinkedHashMap-backed set keeps server order and drops
    * entries that are equal.
    */
   private static Promise<Set<LsppService>> queryLspp(
         Service<ServiceInstance, ServiceContent> service,
         ServiceRegistration.Filter filter) {
      return service.getContent()
         .thenApply(content -> (ServiceRegistration) service.createStub(content.getServiceRegistration()))
         .thenCompose(sr -> {
            FuturePromise<ServiceRegistration.Info[]> result = new FuturePromise<>();
            sr.list(filter, result);
            return result;
         })
         .thenApply(infos -> {
            if (ArrayUtils.isEmpty(infos)) {
               return Collections.emptySet();
            } else {
               Set<LsppService> result = Collections.newSetFromMap(new LinkedHashMap<>());
               for (ServiceRegistration.Info i: infos) {
                  result.add(LsppNode.createService(i));
               }
               return result;
            }
         });
   }

   private final URI _server;
   private final String _thumbprint;
   private final KeyStore _store;
   /**
    * Produces the negotiated Query, with negotiate as its supplier.
    */
   private final BackOffRetryWrapper<Query> _queryWrapper;

   public LsppNegotiator(URI server, String thumbprint, KeyStore store) {
      Validate.notNull(server, "server");

      this._server = server;
      this._thumbprint = thumbprint;
      this._store = store;
      _queryWrapper =
         new BackOffRetryWrapper<Query>(this::negotiate, "LSPP negotiator for " + _server) {
            @Override
            protected boolean shouldDoBackOff(Exception exc) {
               // Back-off is applied only for exceptions that VmomiServiceImpl.shouldDoBackOff
               // accepts.
               return VmomiServiceImpl.shouldDoBackOff(exc);
            }
         };
   }

   public LsppNegotiator(URI server, String thumbprint) {
      // No extra trust store; only the thumbprint, if not empty, is registered.
      this(server, thumbprint, null);
   }

   /**
    * Queries the Lookup service for registrations of the given service type,
    * negotiating the vmodl version first.
    *
    * @return Promise that will be resolved with the matching services.
    */
   public Promise<Set<LsppService>> query(ServiceType st){
      // Each call first obtains the Query from the wrapper, so a query made before negotiation
      // finishes waits for it.
      return _queryWrapper.get().thenCompose(query -> query.query(st));
   }

   public URI getUrl() {
      return _server;
   }

   public void close() {
      // Disposes only when negotiation succeeded; on failure, createQuery and the probes' onError
      // handlers have already disposed the connections.
      this._queryWrapper.get().onSuccess(Query::dispose);
   }

   private Promise<Query> negotiate() {
      // Use COMMON_MANAGER for SSL connections.
      LsppServiceImpl service_v4 =
         new LsppServiceImpl(_server, _thumbprint, _store, VmodlVersion.v4_0);
      // Both probes are created and their content requested before either result is known.
      LsppServiceImpl service_v2 =
         new LsppServiceImpl(_server, _thumbprint, _store, VmodlVersion.v2);

      // Each probe disposes its own connection if fetching content fails, so createQuery only has
      // to dispose probes that succeeded but lost.
      return createQuery(
         service_v4.getContent()
            .thenApply(unused -> service_v4)
            .onError(unused -> service_v4.dispose()),
         service_v2.getContent()
            .thenApply(unused -> service_v2)
            .onError(unused -> service_v2.dispose()));
   }

   private Promise<Query> createQuery(
         Promise<LsppServiceImpl> ver4, Promise<LsppServiceImpl> ver2) {
      // materialize turns the v4.0 outcome into a value, so success and failure are both handled
      // in this callback.
      return ver4.materialize().thenCompose(prVer4 -> {
         if (prVer4.isSuccessful()) {
            LOGGER.info("Using vmodl service {}", prVer4.getResult());
            // v4.0 won, so a v2 connection that comes up is disposed.
            ver2.onSuccess(Disposable::dispose);
            return Promises.resolve(new QueryV4(prVer4.getResult()));
         } else {
            Exception cause = prVer4.getError();
            // Only InvalidRequest leads to v2; any other v4.0 error rejects negotiation with that
            // error and disposes a v2 connection that succeeded.
            if (!(cause instanceof InvalidRequest)) {
               LOGGER.warn("Version negotiation for '{}' failed.", getUrl(), cause);
               ver2.onSuccess(Disposable::dispose);
               return Promises.reject(cause);
            } else {
               ver2.onSuccess(s2 -> LOGGER.info("Using vmodl service {}", s2));
               // If the v2 probe also fails, its error becomes the negotiation result.
               return ver2.thenApply(QueryV2::new);
            }
         }
      });
   }
}
