/*
 * Represents a VC in the topology graph, built from a DrSite that groups the VC registration with
 * its SPBM, HMS and SRM registrations. The base node is built from the VC registration.
 * createServer lazily builds one SPBM service from the site's SPBM registration and passes it into
 * every VcServerImpl it creates, with the VC's inventory service (made once, at the VC's
 * address). discoverNeighbours turns the site's HMS and SRM registrations into child nodes bound
 * to that server. The fields are volatile: update swaps in a newer site and drops the SPBM service
 * when its registration changed, and dispose releases the services.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.vc.VcServerImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.is.InventoryServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.pbm.SpbmServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vc.VcServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.io.IOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Node implementation for VC target.
 */
public class VcNode extends BaseVmomiNode<VcServiceImpl, VcServerImpl> {

   private static final Logger LOGGER = LoggerFactory.getLogger(VcNode.class);

   /** {@link LsppHelper.DrSite} that describes a VC instance and related servers. */
   private volatile LsppHelper.DrSite _currentSite;

   /** {@link SpbmServiceImpl}. */
   private volatile SpbmServiceImpl _spbmService;

   /** {@link InventoryServiceImpl} of the VC, made with the first server. */
   private volatile InventoryServiceImpl _inventoryService;

   /**
    * Creates {@link SpbmServiceImpl} from {@link LsppService} registration.
    */
   private static SpbmServiceImpl createSpbmService(
         LsppService spbmReg,
         TokenProvider tokenProvider
   ) throws GeneralSecurityException, IOException {

      // The user name is the owner id up to the first "@". For example "admin@realm" gives
      // "admin"; an owner id with no "@" is used whole.
      String owner = spbmReg.getOwnerId();
      String userName = owner.split("@")[0];

      // Only an endpoint with protocol "https" and type "com.vmware.vim.pbm" is accepted. A
      // registration without one fails here instead of building a service with no URL.
      LsppServiceEndpoint endpoint = LsppHelper.getEndpoint(spbmReg, "https",
            "com.vmware.vim.pbm");
      if (endpoint == null) {
         LOGGER.error("Failed to 'https' endpoint from pbm registration: {}", spbmReg);
         throw new IllegalArgumentException("spbmReg");
      }

      // The trust store holds exactly the certificates published on that endpoint, so the SPBM
      // connection trusts what the registration advertises.
      KeyStore store = CertificateUtils.createTrustStore(endpoint.getCertificates());

      return new SpbmServiceImpl(endpoint.url, store, tokenProvider, userName);
   }

   VcNode(
         LsppHelper.DrSite site,
         ServersViewImpl.Publisher publisher,
         TokenProvider tokenProvider,
         boolean local
   ) {
      // grab the vcenter from the site
      super(site.getVcReg(), "com.vmware.vim", tokenProvider, local, publisher);

      // start the lifecycle with given site
      _currentSite = site;
   }

   @Override
   protected void added(NodeContext context, NodeContext.NestedContext nodeContext) {
   }

   @Override
   protected void update(Node<NodeContext> suggested, NodeContext context, NodeContext.NestedContext nodeContext) {
      // The engine only offers a node of the same kind as a replacement, so the cast assumes a
      // VcNode.
      VcNode suggestedVc = (VcNode)suggested;

      LsppService thisSpbmReg = _currentSite.getSpbmReg();
      LsppService suggestedSpbmReg = suggestedVc._currentSite.getSpbmReg();

      LOGGER.trace("Updating 'DrSite' for '{}' from '{}'", this, suggestedVc);
      // Ownership of the site moves to this node; clearing it on the suggested node leaves that
      // node with no site, so it is not used afterwards.
      _currentSite = suggestedVc._currentSite;
      suggestedVc._currentSite = null;

      // A changed SPBM registration makes the cached service stale. It is disposed and cleared so
      // the next createServer builds a new one from the new site.
      if (!thisSpbmReg.equals(suggestedSpbmReg)) {
         LOGGER.trace("SPBM registration changed from '{}' to '{}'.", thisSpbmReg, suggestedSpbmReg);
         if (_spbmService != null) {
            _spbmService.dispose();
         }
         _spbmService = null;
      }
   }

   @Override
   VcServiceImpl createService(URI url, KeyStore ks, TokenProvider tp) {
      return new VcServiceImpl(url, ks, tp);
   }

   @Override
   protected VcServerImpl createServer(
         NodeContext context,
         ServersViewImpl view,
         VcServiceImpl service,
         LsppService serviceReg,
         LsppServiceEndpoint vmomiEp,
         List<CertificateValidityInfo> certificateIssues
   ) {

      // The SPBM service is created lazily on the first server build, or after update cleared it,
      // and then reused by every later server of this node.
      if (_spbmService == null) {
         try {
            _spbmService = createSpbmService(_currentSite.getSpbmReg(), getTokenProvider());
         } catch (Exception exc) {
            LOGGER.error("Failed to create SpbmService for {} with VC {}", _currentSite.getSpbmReg(),
                  getServerReg(), exc);
            // The checked failure is rethrown unchecked, so the server build fails and
            // _spbmService stays null; the next call tries again.
            throw Exceptions.getRuntimeException(exc);
         }
      }

      if (_inventoryService == null) {
         try {
            _inventoryService = new InventoryServiceImpl(vmomiEp.url,
                  CertificateUtils.createTrustStore(vmomiEp.getCertificates()), getTokenProvider());
         } catch (Exception exc) {
            throw Exceptions.getRuntimeException(exc);
         }
      }

      // Every certificate published on the VMOMI endpoint is wrapped, while certificateIssues
      // carries the separately found problems.
      List<CertificateValidityInfo> allCertificates =
            vmomiEp
               .getCertificates()
               .stream()
               .map(CertificateValidityInfo::new)
               .collect(Collectors.toList());
      VcServerImpl vcServer = new VcServerImpl(vmomiEp.url,
            service,
            serviceReg.getId(),
            isLocal(),
            allCertificates,
            certificateIssues,
            _spbmService,
            _inventoryService
      );
      return vcServer;
   }

   @Override
   protected Promise<Set<? extends Node<NodeContext>>> discoverNeighbours(
         ServersViewImpl.Publisher publisher,
         VcServiceImpl service,
         VcServerImpl server
   ) {

      try {
         Set<BaseVmomiNode<?, ?>> result = new HashSet<>();
         // The volatile field is read once so the whole discovery works on one site, even if
         // update swaps it concurrently.
         LsppHelper.DrSite site = _currentSite;
         LsppService hmsReg = site.getHmsReg();

         // A site may have no HMS registration; then only SRM children are produced.
         if (hmsReg != null) {
            // Each child gets its own publisher from createPublisher and is bound to this VC's
            // server.
            result.add(new HmsNode(hmsReg,
                  getTokenProvider(),
                  isLocal(),
                  publisher.createPublisher(),
                  server)
            );
         }
         for (LsppService srm : site.getSrmRegs()) {
            result.add(new SrmNode(srm,
                  getTokenProvider(),
                  isLocal(),
                  publisher.createPublisher(),
                  server));
         }
         // The neighbour set is built synchronously, so an already resolved promise is returned.
         return Promises.resolve(result);
      } finally {
         // complete runs in finally, so the publisher is completed even when building a child node
         // throws.
         publisher.complete();
      }
   }

   @Override
   public void dispose() {
      super.dispose();
      // The field is copied and cleared before disposal, so later reads of _spbmService see null
      // instead of a disposed service.
      SpbmServiceImpl spbmService = _spbmService;
      _spbmService = null;

      if (spbmService != null) {
         spbmService.dispose();
      }

      InventoryServiceImpl inventoryService = _inventoryService;
      _inventoryService = null;
      if (inventoryService != null) {
         inventoryService.dispose();
      }
   }
}
