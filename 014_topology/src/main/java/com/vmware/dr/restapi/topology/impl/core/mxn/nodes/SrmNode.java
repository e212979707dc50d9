/*
 * Builds and explores the node for an SRM server registered under the com.vmware.dr.vcDr extension
 * key. createService takes the versions path from the registration, and createServer builds the
 * SrmServerImpl view object. discoverNeighbours asks the SRM for its pair info, which leads to one
 * of three outcomes: repair needed, no pair, or a single SrmPairNode to explore next.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.SrmHelper;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.srm.SrmServerImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.net.URI;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrmNode
   extends VmomiExtensionServerNode<SrmServiceImpl, SrmServerImpl> {

   private static final Logger LOGGER              = LoggerFactory.getLogger(SrmNode.class);
   /**
    * Registration attribute holding the versions path given to SrmServiceImpl;
    * DEFAULT_VERSIONS_PATH is used when it is missing.
    */
   private static final String SUPPORTED_VERSIONS_KEY = "vmodlVersion";
   private static final String DEFAULT_VERSIONS_PATH  = "/vcdr/vmomi/drversion.xml";

   SrmNode(LsppService serverRegistration,
         TokenProvider tokenProvider, 
         boolean local, 
         ServersViewImpl.Publisher publisher,
         VcServer vcServer) {
      super(serverRegistration, "com.vmware.dr.vcDr", tokenProvider, local, publisher, vcServer);
   }

   @Override
   protected Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(ServersViewImpl.Publisher publisher, SrmServiceImpl service, SrmServerImpl server) {
      // If fetching the pair info fails, onError also calls server::complete, so the server is
      // completed on the error path too.
      return SrmHelper.getPairInfoFor(service).<Set<? extends Node<NodeContext>>>thenApply(pairInfo -> {
         LOGGER.trace("SRM '{}' returned pair info '{}'", server, pairInfo);
         // A pairing that needs repair records the remote site reference and SRM uuid on the
         // server and ends discovery here with no neighbours.
         if (pairInfo.repairNeeded) {
            server.setRepairNeeded(pairInfo.remoteSiteRef, pairInfo.srmUuid);
            return Collections.emptySet();
         }
   
         // With no LSPP URL there is no pair to follow, so the server is completed with no
         // neighbours.
         if (pairInfo.lsppUrl == null) {
            server.complete();
            return Collections.emptySet();
         }
         SrmPairNode spn = new SrmPairNode(server, pairInfo);
         return Collections.singleton(spn);
      }).onError(server::complete);
   }

   @Override
   SrmServiceImpl createService(URI url, KeyStore ks, TokenProvider tp) {
      String versionsPath = (String)getServerReg().getAttributes().get(SUPPORTED_VERSIONS_KEY);
      // A missing or empty attribute is logged as an error but is not fatal; the default path is
      // used.
      if (StringUtils.isEmpty(versionsPath)) {
         LOGGER.error("No {} attribute in {}.", SUPPORTED_VERSIONS_KEY, getServerReg());
         versionsPath = DEFAULT_VERSIONS_PATH;
      }
      return new SrmServiceImpl(url, ks, tp, versionsPath);
   }

   @Override
   protected SrmServerImpl createServer(NodeContext context,
         ServersViewImpl view,
         VcServer vc,
         SrmServiceImpl service,
         LsppService serviceReg,
         LsppServiceEndpoint vmomiEp,
         List<CertificateValidityInfo> allCertificates,
         List<CertificateValidityInfo> certificateIssues) {
      // The extension key comes from the registration passed in, the URL from the VMOMI endpoint,
      // and the id from this node's own registration.
      String srmExtensionKey = LsppHelper.getSrmExtKey(serviceReg);
      return new SrmServerImpl(view, vmomiEp.url, getService(), getServerReg().getId(), isLocal(), allCertificates, certificateIssues, vc, srmExtensionKey);
   }
   
}
