/*
 * Represents a pairing between a local server and a remote server whose lookup service is reached
 * by URL and thumbprint. When the node is added or updated, the subclass builds a PairSetup. It is
 * stored once in the node's nested context and handed to a publisher. Discovery lists the SSO
 * services of the paired lookup service and registers them with the consistency watcher. It then
 * yields one RemoteLsppNode, and when that neighbour appears, its token provider decides whether
 * the subclass completes the PairSetup or the setup fails.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.PairSetupPublisher;
import com.vmware.dr.restapi.topology.impl.core.operations.faults.ProviderNotAuthenticatedException;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.ExtensionServerImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.PairSetupImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.HashUtils;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasePairNode<
   T extends ExtensionServerImpl,
   S extends PairSetupImpl<?>,
   P
> extends BaseNode implements LsppConsistencyWatcher.LsppSupplier {

   private final static String PAIR_SETUP_KEY = "BasePairNode.PairSetup";
   private final static Logger LOGGER = LoggerFactory.getLogger(BasePairNode.class);
   private final URI _pairLsppUrl;
   private final String _pairLsppThumbprint;
   private final String _serverGuid;
   private final String _pairServerGuid;
   /**
    * Computed from the four identity fields only. Server, pair info and publisher are left out, so
    * a freshly discovered node carrying a new payload equals the existing one.
    */
   private final int _hashCode;
   /**
    * Created on the first discovery that has a PairSetup, reused by later ones, and closed by
    * dispose.
    */
   private volatile LsppNegotiator _lsppNegotiator;
   /**
    * The server, pair info and publisher are a one-shot payload: addPairSetup reads them and then
    * sets them to null.
    */
   private volatile T _server;
   private volatile P _pairInfo;
   private volatile PairSetupPublisher<S> _publisher;

   BasePairNode(
      final URI pairLsppUrl,
      final String pairLsppThumbprint,
      final String serverGuid,
      final String pairServerGuid,
      final T server,
      final P pairInfo,
      final PairSetupPublisher<S> publisher
      ) {
      _pairLsppUrl = pairLsppUrl;
      _pairLsppThumbprint = pairLsppThumbprint;
      _serverGuid = serverGuid;
      _pairServerGuid = pairServerGuid;
      _hashCode = HashUtils.getHashCode(
         _pairLsppUrl,
         _pairLsppThumbprint,
         _serverGuid,
         _pairServerGuid
         );
      _server = server;
      _pairInfo = pairInfo;
      _publisher = publisher;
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
      if (!(obj instanceof BasePairNode)) {
         return false;
      }
      @SuppressWarnings("unchecked")
      final BasePairNode<T, S, P> other = (BasePairNode<T, S, P>) obj;
      return HashUtils.areEqual(_pairLsppUrl, other._pairLsppUrl)
         && HashUtils.areEqual(_pairLsppThumbprint, other._pairLsppThumbprint)
         && HashUtils.areEqual(_serverGuid, other._serverGuid)
         && HashUtils.areEqual(_pairServerGuid, other._pairServerGuid);
   }

   @Override
   public String toString() {
      final Map<String, Object> members = new HashMap<>();
      members.put("_pairLsppUrl", _pairLsppUrl);
      members.put("_pairLsppThumbprint", _pairLsppThumbprint);
      members.put("_serverGuid", _serverGuid);
      members.put("_pairServerGuid", _pairServerGuid);
      final String instanceName = this.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
      return StringUtils.getToStringValue(instanceName, members);
   }

   @Override
   public final void added(final NodeContext context) {
      addPairSetup(this, context);
   }

   protected abstract S createPairSetup(
      final NodeContext context,
      final ServersViewImpl view,
      final T server,
      final P pairInfo
      );

   @SuppressWarnings("unchecked")
   @Override
   public void update(
      final Node<NodeContext> suggested,
      final NodeContext context
      ) {
      final BasePairNode<T, S, P> suggestedPair = (BasePairNode<T, S, P>) suggested;
      addPairSetup(suggestedPair, context);
   }

   private void addPairSetup(
      final BasePairNode<T, S, P> pairNode,
      final NodeContext context
      ) {
      // The entry is always keyed by this node, even when the payload comes from a suggested node
      // during update.
      final NodeContext.NestedContext nodeContext = context.getNodeContext(this);
      final S ps = createPairSetup(
         context,
         context.getView(),
         pairNode._server,
         pairNode._pairInfo
         );
      // putIfAbsent returns null only when no PairSetup was stored before. Otherwise the new setup
      // is dropped, and the payload node's publisher gets an exception instead.
      if (nodeContext.putIfAbsent(PAIR_SETUP_KEY, ps) == null) {
         pairNode._publisher.complete(ps);
      } else {
         LOGGER.error("Failed to add PairSetup for {}", this);
         pairNode._publisher.complete(new RuntimeException("PairSetup for " + this + " already added"));
      }
      // Clears the payload once it is used. The same node must therefore not go through
      // addPairSetup twice, since its publisher would then be null.
      pairNode._server = null;
      pairNode._pairInfo = null;
      pairNode._publisher = null;
   }

   @SuppressWarnings("unchecked")
   @Override
   public Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(
      final NodeContext context
      ) {
      final S ps = (S) context.getNodeContext(this).get(PAIR_SETUP_KEY);
      // No PairSetup was stored, so nothing is contacted and the node reports no neighbours.
      if (ps == null) {
         return Promises.resolve(Collections.emptySet());
      }
      final LsppConsistencyWatcher watcher = context.getLsppConsistencyWatcher();
      if (_lsppNegotiator == null) {
         _lsppNegotiator = new LsppNegotiator(
            _pairLsppUrl,
            _pairLsppThumbprint,
            null
            );
      }
      Promise<Set<? extends Node<NodeContext>>> result;
      try {
         result = discoverNeighbours(_lsppNegotiator, watcher);
      } catch (final Exception exc) {
         LOGGER.warn("Failed to discover neighbours for {}", this, exc);
         // Both a synchronous throw and a later asynchronous error are forwarded to the PairSetup,
         // so its waiters see the discovery failure.
         ps.complete(exc);
         return Promises.reject(exc);
      }
      result.onError(ps::complete);
      return result;
   }

   private Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(
      final LsppNegotiator ln,
      final LsppConsistencyWatcher watcher
      ) {
      return LsppHelper.listServers(ln, Types.LsppType.Sso)
         .thenApply(ssoMap -> {
            // A response with no SSO entry is treated as an empty set and still goes to the
            // watcher.
            final Set<LsppService> ssos = ssoMap.getOrDefault(
               Types.LsppType.Sso,
               Collections.emptySet()
               );
            // When the watcher refuses the set, the exception carries the paired URL and fails the
            // discovery. The PairSetup is then completed with that failure through the caller's
            // onError.
            if (watcher.tryAdd(ssos, this)) {
               return Collections.singleton(new RemoteLsppNode(ssos));
            } else {
               throw new LsppConsistencyWatcher.LsppFederationChangedException(getLsppUrl());
            }
         });
   }

   @Override
   public final void neighbourAdded(
      final Node<NodeContext> neighbour,
      final NodeContext context
      ) {
      processNeighbour(neighbour, context);
   }

   @Override
   public final void neighbourUpdated(
      final Node<NodeContext> neighbour,
      final NodeContext context
      ) {
      processNeighbour(neighbour, context);
   }

   @SuppressWarnings("unchecked")
   private void processNeighbour(
      final Node<NodeContext> neighbour,
      final NodeContext context
      ) {
      final S ps = (S) context.getNodeContext(this).get(PAIR_SETUP_KEY);
      if (ps == null) {
         LOGGER.error("No PairSetup for {}", this);
         return;
      }
      // The neighbour must be a BaseLsppNode; its token provider decides the outcome for the
      // PairSetup.
      final BaseLsppNode lsppNode = (BaseLsppNode) neighbour;
      final TokenProvider tp = lsppNode.getTokenProvider();
      // With a token, the subclass completes the setup; without one, the setup fails with
      // ProviderNotAuthenticatedException.
      if (tp.isTokenAvailable()) {
         completePairSetup(ps, tp);
      } else {
         ps.complete(new ProviderNotAuthenticatedException(tp));
      }
   }

   protected abstract void completePairSetup(final S pairSetup, final TokenProvider tp);

   @Override
   public void neighbourRemoved(
      final Node<NodeContext> neighbour,
      final NodeContext context
      ) {
   }

   @Override
   public void removed() {
   }

   @Override
   public void dispose() {
      // The field is read once and cleared before closing, so this negotiator is closed only once.
      // A later discovery would create a new one.
      final LsppNegotiator ln = _lsppNegotiator;
      _lsppNegotiator = null;
      if (ln != null) {
         ln.close();
      }
   }

   @Override
   public URI getLsppUrl() {
      return _pairLsppUrl;
   }
}
