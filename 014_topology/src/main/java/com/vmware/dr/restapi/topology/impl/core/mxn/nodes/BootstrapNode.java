/*
 * Root of discovery: it asks the local lookup service for its SSO registrations, registers them
 * with the consistency watcher and initialises the local token provider. It then yields one
 * LocalLsppNode carrying the SSOs and the same token provider. A lookup failure or a changed
 * federation instead completes the local publisher with the error and still initialises the token
 * provider with that cause, so waiters on either are released.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.impl.common.Utils;
import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.sso.FederationStsProxy;
import com.vmware.dr.restapi.topology.impl.sso.LsppRotationManagerProvider;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.RotationManager;

import java.net.URI;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang.Validate;

/**
 * The role of the bootstrap node is to
 * 1. discover the SSO registrations from the local LSPP instance;
 * 2. create the TokenProvider target at the local server, which will be used later by the LS nodes;
 * 3. create the LocalLsppNode for further bfs traversing.
 *
 * The discovery happens using the LSPP Negotiator.
 */
public class BootstrapNode extends BaseNode implements LsppConsistencyWatcher.LsppSupplier, LsppRotationManagerProvider {

  private final LsppNegotiator _ln;
  private final TokenProviderImpl _tokenProvider;

  /**
   * Stays null until the watcher accepts a discovered SSO set; getManager builds its rotation
   * manager from it.
   */
  private volatile Set<LsppService> _ssos = null;

  public BootstrapNode(URI lsppUrl, String lsppThumbprint, X509Certificate certificate, PrivateKey privateKey) {
    Validate.notNull(lsppUrl, "lsppUrl");
    Validate.notNull(certificate, "certificate");
    Validate.notNull(privateKey, "privateKey");

    _ln = new LsppNegotiator(lsppUrl, lsppThumbprint, null);
    _tokenProvider = new TokenProviderImpl();
    // The STS proxy gets this node as its rotation-manager provider, so it sees the SSO set stored
    // by discovery.
    _tokenProvider.setSts(FederationStsProxy.create(this, certificate, privateKey));
  }

  @Override
  public Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(NodeContext context) {
    return LsppHelper.listServers(_ln, Types.LsppType.Sso)
        .materialize()
        .<Map<Types.LsppType, Set<LsppService>>>thenCompose(pr -> {
          if (pr.isSuccessful()) {
            return Promises.resolve(pr.getResult());
          }

          final Exception cause = pr.getError();
          completeView(context.getView(), cause);
          return context.initLocalTokenProvider(_tokenProvider, cause)
              .thenApply(unused -> null);
        })
        .<Set<? extends Node<NodeContext>>>thenCompose(ssoMap -> {
          if (ssoMap == null) {
            return Promises.resolve(Collections.emptySet());
          }
          final Set<LsppService> ssos = ssoMap.getOrDefault(Types.LsppType.Sso, Collections.emptySet());
          final LsppConsistencyWatcher watcher = context.getLsppConsistencyWatcher();

          // tryAdd decides whether this SSO set is accepted alongside what the watcher already
          // holds. On acceptance the set is stored before the token provider is initialised
          // without an error.
          if (watcher.tryAdd(ssos, this)) {
            _ssos = ssos;
            return context.initLocalTokenProvider(_tokenProvider, null)
                .thenApply(unused -> Collections.singleton(new LocalLsppNode(ssos, _tokenProvider)));
          }

          final Exception federationChanged = new LsppConsistencyWatcher.LsppFederationChangedException(getLsppUrl());
          completeView(context.getView(), federationChanged);
          return context.initLocalTokenProvider(_tokenProvider, federationChanged)
              .thenApply(unused -> Collections.emptySet());
        });
  }

  @Override
  public RotationManager<LsppService> getManager() {
    return new RotationManager<>(_ssos);
  }

  @Override
  public URI getLsppUrl() {
    return _ln.getUrl();
  }

  @Override
  public void dispose() {
    final ExecutorService exec = Utils.getScheduledExecutor();
    // Closing and disposal run on the scheduled executor, so dispose returns without waiting. The
    // negotiator is closed before the token provider.
    exec.execute(() -> {
      _ln.close();
      _tokenProvider.dispose();
    });
  }

  private void completeView(ServersViewImpl view, Exception exc) {
    view.getLocalPublisher().complete(exc);
  }
}
