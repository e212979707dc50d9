/*
 * Represents a set of lookup-service (LSPP) SSO services as one topology node, and discovers DR
 * sites by querying those services in rotation. discoverNeighbours builds a rotation from the
 * current RotationManager. It then queries up to two services at a time through execute and
 * queryServices, and hands the resulting service map to LsppHelper and then to the subclass's
 * getNeighbours. Node identity comes from the SSO ids fixed at construction, while the
 * RotationManager can be swapped later by update; every method reads that manager through one
 * atomic reference.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.core.operations.faults.ProviderNotAuthenticatedException;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.sso.SsoUtils;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.ui.tools.utilities.HashUtils;
import com.vmware.dr.ui.tools.utilities.RotationManager;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.sso.client.exception.ServerCommunicationException;
import com.vmware.vim.vmomi.client.common.UnexpectedStatusCodeException;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.client.exception.SslException;
import com.vmware.vim.vmomi.client.exception.TransportProtocolException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseLsppNode extends BaseNode {

   private static final Logger LOGGER = LoggerFactory.getLogger(BaseLsppNode.class);
   /**
    * Holds the live manager; update swaps it with compare-and-set, so discoveries already running
    * keep the manager they read.
    */
   private final AtomicReference<RotationManager<LsppService>> _rmRef;
   /**
    * Filled only in the constructor and never changed afterwards, so equals and hashCode stay
    * stable even after update replaces the manager. Services that share an id collapse into one
    * entry.
    */
   private final Set<String> _ssoUuids = new HashSet<>();
   private final int _hashCode;

   BaseLsppNode(final Set<LsppService> lsppSsos) {
      // A null or empty set is rejected, so every node has at least one service to rotate over.
      if (lsppSsos == null || lsppSsos.isEmpty()) {
         throw new IllegalArgumentException("lsppSsoSet");
      }
      _rmRef = new AtomicReference<>(new RotationManager<>(lsppSsos));
      for (final LsppService sso : lsppSsos) {
         _ssoUuids.add(sso.getId());
      }
      _hashCode = HashUtils.getHashCode(_ssoUuids);
   }

   @SuppressWarnings("unchecked")
   @Override
   public void update(
      final Node<NodeContext> suggested,
      final NodeContext context
      ) {
      // The engine must pass a BaseLsppNode here; any other type fails the cast.
      final BaseLsppNode suggestedLspp = (BaseLsppNode) suggested;
      final RotationManager<LsppService> suggestedRm = suggestedLspp._rmRef.get();
      // Retries until the reference already equals the suggested manager or this thread's swap
      // wins. A concurrent swap makes compareAndSet fail, and the loop then re-reads the
      // reference.
      while (true) {
         final RotationManager<LsppService> rm = _rmRef.get();
         if (rm.equals(suggestedRm)) {
            break;
         }
         if (_rmRef.compareAndSet(rm, suggestedRm)) {
            LOGGER.info(
               "Changed rotationManager from '{}' to '{}'",
               rm,
               suggestedRm
               );
            break;
         }
      }
      // The suggested node loses its manager, so its getManager returns null from then on.
      suggestedLspp._rmRef.lazySet(null);
   }

   @Override
   public Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(
      final NodeContext context
      ) {
      final TokenProvider tokenProvider = getTokenProvider();
      // Fails fast, before any network call, when no token is available.
      if (!tokenProvider.isTokenAvailable()) {
         return Promises.reject(new ProviderNotAuthenticatedException(tokenProvider));
      }
      final RotationManager<LsppService> rm = getManager();
      final RotationManager.Rotation<LsppService> rotation = rm.create();
      return execute(rotation)
         .thenApply(map -> {
            final List<LsppHelper.DrSite> sites = LsppHelper.createDrSites(map);
            LOGGER.debug("Lspp node '{}' - DrSites '{}'", this, sites);
            // getTokenProvider is called again at completion, so the subclass gets the provider
            // current at that point.
            return getNeighbours(sites, context.getView(), getTokenProvider());
         });
   }

   protected abstract Set<Node<NodeContext>> getNeighbours(
      List<LsppHelper.DrSite> sites,
      ServersViewImpl view,
      TokenProvider tokenProvider
   );

   abstract TokenProvider getTokenProvider();

   public final RotationManager<LsppService> getManager() {
      return _rmRef.get();
   }

   @Override
   public String toString() {
      final Map<String, Object> members = new HashMap<>();
      members.put("_rotationManager", getManager());
      // The identity hash is used, so two equal nodes (same SSO ids) still print as distinct
      // instances.
      final String instanceName = this.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
      return StringUtils.getToStringValue(instanceName, members);
   }

   @Override
   public int hashCode() {
      return _hashCode;
   }

   @Override
   public boolean equals(final Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (!(obj instanceof BaseLsppNode)) {
         return false;
      }
      final BaseLsppNode other = (BaseLsppNode) obj;
      // Compares only the SSO id sets, which matches the hash computed from the same set.
      return HashUtils.areEqual(_ssoUuids, other._ssoUuids);
   }

   public static LsppNegotiator createNegotiator(final LsppService lspp) {
      Validate.notNull(lspp, "lspp");
      final LsppServiceEndpoint ep = SsoUtils.getAdminEndpoint(lspp);
      KeyStore store;
      try {
         // Checked failures from the trust store or URL building are rethrown unchecked, so
         // callers get an exception and not a negotiator.
         store = CertificateUtils.createTrustStore(ep.getCertificates());
      } catch (GeneralSecurityException | IOException e) {
         throw Exceptions.getRuntimeException(e);
      }
      URI lsppUrl;
      try {
         lsppUrl = Config.createLsppUrl(ep.url.getHost(), ep.url.getPort());
      } catch (URISyntaxException e) {
         throw Exceptions.getRuntimeException(e);
      }
      return new LsppNegotiator(lsppUrl, null, store);
   }

   /**
    * Asks one service for the VC, SPBM, SRM and HMS registrations and closes its negotiator
    * afterwards.
    */
   private static Promise<Map<Types.LsppType, Set<LsppService>>> queryServices(
      final LsppService lspp
   ) {
      final LsppNegotiator ln = createNegotiator(lspp);
      Promise<Map<Types.LsppType, Set<LsppService>>> result;
      try {
         result = LsppHelper.listServers(
            ln,
            Types.LsppType.Vc,
            Types.LsppType.Spbm,
            Types.LsppType.Srm,
            Types.LsppType.Hms
            );
      } catch (final Exception exc) {
         LOGGER.error("Failed to list servers for {}", lspp, exc);
         ln.close();
         return Promises.reject(exc);
      }
      // materialize wraps both outcomes, as the handling in execute shows, so the negotiator is
      // closed whether the query succeeds or fails.
      result
         .materialize()
         .onSuccess(unused -> ln.close());
      return result;
   }

   private static boolean shouldRotate(final Exception exc) {
      // Checked first, so an SSL failure never causes rotation, even if it also matches one of the
      // types below.
      if (exc instanceof SslException) {
         return false;
      }
      return exc instanceof ConnectionException
         || exc instanceof TransportProtocolException
         || exc instanceof UnexpectedStatusCodeException
         || exc instanceof ServerCommunicationException;
   }

   /**
    * Queries the current service together with the next one when there is one, and takes the first
    * answer through anyOf. If the combined query fails with a rotatable error, the rotation is
    * shifted by two and the method recurses. For example, with services A, B, C and D, A and B are
    * tried first, and after a connection error C and D are tried, as long as shift reports true.
    */
   private static Promise<Map<Types.LsppType, Set<LsppService>>> execute(
      final RotationManager.Rotation<LsppService> rotation
      ) {
      final LsppService current = rotation.getCurrent();
      final LsppService next = rotation.peekNext();
      Promise<Map<Types.LsppType, Set<LsppService>>> promise;
      if (next == null) {
         promise = queryServices(current);
      } else {
         promise = Promises.anyOf(queryServices(current), queryServices(next));
      }
      return Streams.from(promise.materialize())
         .flatMap(pr -> {
            if (pr.isSuccessful()) {
               return Promises.resolve(pr.getResult());
            }
            final Exception cause = pr.getError();
            // A single-service rotation (next is null) never retries. A non-rotatable error, or a
            // shift that reports false, ends the attempt with the original cause.
            if (shouldRotate(cause) && next != null && RotationManager.shift(rotation, 2)) {
               return execute(rotation);
            }
            return Promises.reject(cause);
         })
         .next();
   }
}
