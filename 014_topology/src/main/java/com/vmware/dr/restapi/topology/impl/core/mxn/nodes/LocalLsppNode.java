/*
 * Lookup-service node for the local site: base-class discovery lists the DR sites, and this class
 * turns each site into a local VcNode with its own child of the local publisher. Any discovery
 * failure, thrown or asynchronous, completes the local publisher with that error.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The local lspp node discovers the local sites and creates their VC nodes,
 * which use the local token provider and publish to the local publisher.
 */
public class LocalLsppNode extends BaseLsppNode {
  private final TokenProvider _tokenProvider;

  LocalLsppNode(Set<LsppService> lsppSsos, TokenProvider tokenProvider) {
    super(lsppSsos);
    _tokenProvider = tokenProvider;
  }

  @Override
  public Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(NodeContext context) {
    final Promise<Set<? extends Node<NodeContext>>> result;
    try {
      // A synchronous throw is caught so the local publisher is completed and the caller still
      // gets a rejected promise instead of an exception.
      result = super.discoverNeighbours(context);
    } catch (Exception exc) {
      context.getView().getLocalPublisher().complete(exc);
      return Promises.reject(exc);
    }

    return result.onError(exc -> context.getView().getLocalPublisher().complete(exc));
  }

  @Override
  public void dispose() {}

  @Override
  protected Set<Node<NodeContext>> getNeighbours(List<LsppHelper.DrSite> sites, ServersViewImpl view, TokenProvider tokenProvider) {
    final Set<Node<NodeContext>> result = new HashSet<>();
    final ServersViewImpl.Publisher publisher = view.getLocalPublisher();
    try {
      for (LsppHelper.DrSite site : sites) {
        // Each VC node gets a fresh child publisher, this node's own token provider and the local
        // flag set to true.
        final VcNode vcNode = new VcNode(site, publisher.createPublisher(), _tokenProvider, true);
        result.add(vcNode);
      }
    } finally {
      // The parent publisher is completed once its children exist, and also when creating them
      // throws.
      publisher.complete();
    }
    return result;
  }

  @Override
  TokenProvider getTokenProvider() {
    return _tokenProvider;
  }
}
