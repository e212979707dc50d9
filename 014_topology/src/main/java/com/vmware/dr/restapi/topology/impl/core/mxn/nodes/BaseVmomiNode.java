/*
 * Graph node for a vmomi server found through a lookup-service registration. It picks the vmomi
 * endpoint from the registration and lazily opens a service to it, using a trust store built from
 * that endpoint's certificates and the given token provider. It then builds the server view
 * object, publishes it and lets the subclass find neighbours. The publisher passed at construction
 * is moved into the per-node context by added or update, and discoverNeighbours reads it back from
 * there, so a node must be added or updated before it is discovered.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.HashUtils;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.io.IOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Multiplex Graph Node needs to support Server (Vc, Hms, Lspp, Sso) nodes and
 * Pair (Vc, Hms) edges. This nodes provides the common functionality needed by vmomi server nodes
 * such as Vc, Hms, Lspp & Sso like:
 * - tracking Service Registration and Vmomi endpoint which are used to communicate with the server;
 * - tracking Token Provider is responsible for retrieving authorization tokens used to communicate with the server
 */
abstract class BaseVmomiNode<T extends VmomiServiceImpl<?,?>,P extends Server<?>> extends BaseNode {
  private static final Logger LOGGER = LoggerFactory.getLogger(BaseVmomiNode.class);

  /**
   * Key under which the node's publisher is kept in its nested context; only the first publisher
   * stored under it is used.
   */
  private static final String PUBLISHER_KEY = "BaseVmomiNode.Publisher";

  private final LsppService _serverRegistration;
  private final LsppServiceEndpoint _vmomiEp;
  private final TokenProvider _tokenProvider;
  private final boolean _local;
  private final int _hashCode;

  /**
   * Created by the first discoverNeighbours and reused afterwards; volatile so that dispose
   * clearing it is seen by other threads.
   */
  private volatile T _service;
  /**
   * Held only until added or update hands it to the context, after which it is set to null.
   */
  private volatile ServersViewImpl.Publisher _publisher;

  BaseVmomiNode(LsppService serverRegistration, String vmomiEpType, TokenProvider tokenProvider, boolean local, ServersViewImpl.Publisher publisher) {
    Validate.notNull(serverRegistration, "serviceRegistration");
    Validate.notNull(tokenProvider, "tokenProvider");

    // Construction fails with IllegalArgumentException when the registration has no endpoint of
    // the requested type, so every node holds a non-null endpoint.
    final LsppServiceEndpoint vmomiEp = LsppHelper.getVmomiEndpoint(serverRegistration, vmomiEpType);
    if(vmomiEp == null) {
      LOGGER.error("No vmomi endpoint in registration '{}'", serverRegistration);
      throw new IllegalArgumentException("vmomiEp");
    }

    _vmomiEp = vmomiEp;
    _serverRegistration = serverRegistration;
    _tokenProvider = tokenProvider;
    _local = local;

    // The hash is computed once from the registration alone, so equal nodes always hash alike,
    // while nodes with the same registration and different token providers share a hash but are
    // not equal.
    _hashCode = HashUtils.getHashCode(serverRegistration);
    _publisher = publisher;
  }

  @Override
  public final int hashCode() {
    return _hashCode;
  }

  @Override
  public final boolean equals(Object obj) {
    if(this == obj) {
      return true;
    }

    if(obj == null) {
      return false;
    }

    if(! (obj instanceof BaseVmomiNode)) {
      return false;
    }

    final BaseVmomiNode<?,?> other = (BaseVmomiNode<?,?>)obj;
    // _local is ignored, so a local and a remote node with the same registration and token
    // provider are equal.
    return HashUtils.areEqual(_serverRegistration, other._serverRegistration)
        && HashUtils.areEqual(_tokenProvider, other._tokenProvider);
  }

  @Override
  public String toString() {
    final Map<String,Object> members = new HashMap<>();
    members.put("_local", _local);
    members.put("_serverRegistration", _serverRegistration);
    final String instanceName = this.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    return StringUtils.getToStringValue(instanceName, members);
  }

  @Override
  public final void added(NodeContext context) {
    final NodeContext.NestedContext nodeContext = context.getNodeContext(this);
    // putIfAbsent returns null only when no publisher was stored yet, and then the subclass hook
    // runs. If one is already there, this node's publisher is completed at once so nothing waits
    // on it, and the hook is skipped.
    if (nodeContext.putIfAbsent(PUBLISHER_KEY, _publisher) == null) {
      added(context, nodeContext);
    } else {
      LOGGER.warn("Publisher already added for {}.", this);
      _publisher.complete();
    }
    // The context now owns the publisher on either path, and dropping the field keeps this node
    // from completing it again.
    _publisher = null;
  }

  protected void added(NodeContext context, NodeContext.NestedContext nodeContext) {}

  @Override
  @SuppressWarnings("unchecked")
  public final void update(Node<NodeContext> suggested, NodeContext context) {
    final BaseVmomiNode<T,P> suggestedVmomi = (BaseVmomiNode<T,P>)suggested;
    final NodeContext.NestedContext nodeContext = context.getNodeContext(this);
    // The suggested node's publisher is offered to this node's context, which is the context
    // discoverNeighbours reads later.
    if (nodeContext.putIfAbsent(PUBLISHER_KEY, suggestedVmomi._publisher) == null) {
      LOGGER.trace("Updated 'Publisher' for '{}' from '{}'", this, suggestedVmomi);
      update(suggested, context, nodeContext);
    } else {
      LOGGER.error("Publisher already updated for {}.", this);
      suggestedVmomi._publisher.complete();
    }
    suggestedVmomi._publisher = null; 
  }

  protected void update(Node<NodeContext> suggested, NodeContext context, NodeContext.NestedContext nodeContext) {}

  @Override
  public void removed() {
    dispose();
  }

  @Override
  public void dispose() {
    // Copy then clear, so this call disposes the service once and a later discovery builds a new
    // one.
    final T service = _service;
    _service = null;
    if(service != null) {
      service.dispose();
    }
  }

  @Override
  public final Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(NodeContext context) {
    final NodeContext.NestedContext nodeContext = context.getNodeContext(this);
    final ServersViewImpl.Publisher publisher = (ServersViewImpl.Publisher) nodeContext.get(PUBLISHER_KEY);
    // With no publisher, because the node was never added or updated, nothing is published and
    // there are no neighbours.
    if (publisher == null) {
      LOGGER.error("No publisher for {}", this);
      return Promises.resolve(Collections.emptySet());
    }

    try {
      if(_service == null) {
        KeyStore store;
        try {
          // The trust store holds only the endpoint's registered certificates. A failure rejects
          // the promise, and the finally block still completes the publisher.
          store = CertificateUtils.createTrustStore(_vmomiEp.getCertificates());
        } catch (GeneralSecurityException | IOException e) {
          return Promises.reject(e);
        }
        _service = createService(_vmomiEp.url, store, _tokenProvider);
      }

      final P server = createServer(context, context.getView(), _service, _serverRegistration, _vmomiEp,
          collectCertificateIssues(_vmomiEp.getCertificates()));

      // The result is ignored; the call is made on the new server before it is published.
      server.getStatus();

      publisher.publish(server);

      return discoverNeighbours(publisher, _service, server);
    } finally {
      // Runs on every exit, including a thrown exception or the key-store rejection, so the
      // publisher is completed after each discovery pass whatever the subclass returns.
      publisher.complete();
    }
  }

  abstract T createService(URI url, KeyStore keyStore, TokenProvider tokenProvider);

  protected abstract P createServer(NodeContext context, ServersViewImpl view, T service, LsppService serverRegistration, LsppServiceEndpoint vmomiEp,
      List<CertificateValidityInfo> certificateIssues);

  protected abstract Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(ServersViewImpl.Publisher publisher, T service, P server);

  @Override
  public void neighbourAdded(Node<NodeContext> neighbour, NodeContext context) {}

  @Override
  public void neighbourRemoved(Node<NodeContext> neighbour, NodeContext context) {}

  @Override
  public void neighbourUpdated(Node<NodeContext> neighbour, NodeContext context) {}

  /**
   * Wraps each certificate in CertificateValidityInfo and keeps only those whose status is not
   * Valid. For three certificates with one not Valid the result holds one entry, and an empty set
   * gives an empty list.
   */
  private List<CertificateValidityInfo> collectCertificateIssues(Set<X509Certificate> certificates) {
    final List<CertificateValidityInfo> allCertificates = certificates.stream()
        .map(CertificateValidityInfo::new)
        .collect(Collectors.toList());

    return allCertificates.stream()
        .filter(certInfo -> certInfo.getStatus() != CertificateValidityInfo.Status.Valid)
        .collect(Collectors.toList());
  }

  LsppService getServerReg() {
    return _serverRegistration;
  }

  protected T getService() {
    return _service;
  }

  protected TokenProvider getTokenProvider() {
    return _tokenProvider;
  }

  protected boolean isLocal() {
    return _local;
  }
}
