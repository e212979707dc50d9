/*
 * Graph node for an HMS server registered under the "com.vmware.vim.hms" endpoint type. It creates
 * the HMS vmomi service and builds an HmsServerImpl with the configured extension key. It then
 * asks the service for its pair infos and turns each into an HmsPairNode, with all pair nodes
 * sharing one PairSetupPublisher sized to the pair count.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.HmsHelper;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.PairSetupPublisher;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.hms.HmsPairSetupImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.hms.HmsServerImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.hms.HmsServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.net.URI;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HmsNode extends VmomiExtensionServerNode<HmsServiceImpl, HmsServerImpl> {
  private static final Logger LOGGER = LoggerFactory.getLogger(HmsNode.class);

  HmsNode(LsppService serviceRegistration, TokenProvider tokenProvider, boolean local, ServersViewImpl.Publisher publisher,
      VcServer vcServer) {
    super(serviceRegistration, "com.vmware.vim.hms", tokenProvider, local, publisher, vcServer);
  }

  @Override
  HmsServiceImpl createService(URI url, KeyStore ks, TokenProvider tp) {
    return new HmsServiceImpl(url, ks, tp);
  }

  @Override
  protected Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(ServersViewImpl.Publisher publisher, HmsServiceImpl service, HmsServerImpl server) {
    // getService() returns the same service the base class passed in, created in the base
    // discoverNeighbours before this call.
    return HmsHelper.getPairInfos(getService())
        .<Set<? extends Node<NodeContext>>>thenApply(hmsPairInfos -> {
          LOGGER.trace("HMS '{}' returned HMS pair infos '{}'", server, hmsPairInfos);

          // Sized to the number of pairs so it knows how many pair setups belong to this server.
          // For two pair infos it expects two, and both HmsPairNode instances get this same
          // publisher.
          final PairSetupPublisher<HmsPairSetupImpl> hmsPsp = new PairSetupPublisher<>(server, hmsPairInfos.size());
          final Set<Node<NodeContext>> result = new HashSet<>();
          for(final HmsHelper.PairInfo pi : hmsPairInfos) {
            result.add(new HmsPairNode(server, pi, hmsPsp));
          }
          return result;
        }).onError(exc -> server.complete(exc));
  }

  @Override
  protected HmsServerImpl createServer(NodeContext context, ServersViewImpl view, VcServer vc, HmsServiceImpl service, LsppService serviceReg,
      LsppServiceEndpoint vmomiEp, List<CertificateValidityInfo> allCertificates, List<CertificateValidityInfo> certificateIssues) {
    // The extension key is read from global configuration on each call, not stored on the node.
    final String hmsExtensionKey = Config.get().getHmsExtensionKey();
    // The server id comes from the registration and the local flag from the node; both the full
    // certificate list and the issues are passed on.
    final HmsServerImpl hms = new HmsServerImpl(view, vmomiEp.url, getService(), getServerReg().getId(), isLocal(), allCertificates,
        certificateIssues, vc, hmsExtensionKey);
    return hms;
  }
}
