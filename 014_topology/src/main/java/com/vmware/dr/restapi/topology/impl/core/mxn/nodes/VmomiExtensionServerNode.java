/*
 * Base for nodes of servers that run as extensions of a VC, such as the HMS and SRM nodes VcNode
 * creates. Each node keeps the VcServer it was discovered from. update moves that reference from a
 * suggested replacement into this node, and the final createServer checks it is present, collects
 * the endpoint certificates and passes everything to a subclass-specific createServer overload.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.VmomiServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;

public abstract class VmomiExtensionServerNode<
   T extends VmomiServiceImpl<?, ?>,
   P extends Server<?>
> extends BaseVmomiNode<T, P> {

   /**
    * VC which corresponds to registration used to create extension server node.
    */
   private volatile VcServer _vc;

   VmomiExtensionServerNode(
         LsppService serverRegistration,
         String vmomiEpType,
         TokenProvider tokenProvider,
         boolean local,
         ServersViewImpl.Publisher publisher,
         VcServer vcServer
   ) {
      super(
            serverRegistration,
            vmomiEpType,
            tokenProvider,
            local,
            publisher
      );
      // A null VC server is rejected at construction, so _vc is non-null until update hands it to
      // another node.
      Validate.notNull(vcServer, "vcServer");
      _vc = vcServer;
   }

   @Override
   protected final void update(Node<NodeContext> suggested, NodeContext ctx, NodeContext.NestedContext thisCtx) {
      // The suggested node's VC reference is taken over and cleared on that node, so only one node
      // holds it.
      VmomiExtensionServerNode<?, ?> suggestedExt = (VmomiExtensionServerNode<?, ?>)suggested;
      _vc = suggestedExt._vc;
      suggestedExt._vc = null;
   }

   @Override
   protected final P createServer(
         NodeContext context,
         ServersViewImpl view,
         T service,
         LsppService serviceReg,
         LsppServiceEndpoint vmomiEp,
         List<CertificateValidityInfo> certificateIssues
   ) {
      // _vc is null only on a node whose reference was moved away by update, so building a server
      // from such a node fails here.
      if (_vc == null) {
         throw new IllegalStateException("_vc");
      }

      // Every certificate on the VMOMI endpoint becomes a CertificateValidityInfo; known issues
      // are passed separately.
      List<CertificateValidityInfo> allCertificates =
            vmomiEp
               .getCertificates()
               .stream()
               .map(CertificateValidityInfo::new)
               .collect(Collectors.toList());
      return createServer(context, view, _vc, service, serviceReg, vmomiEp, allCertificates, certificateIssues);
   }

   /**
    * Create specific server object.
    */
   protected abstract P createServer(
         NodeContext context,
         ServersViewImpl view,
         VcServer vcServer,
         T service,
         LsppService serverReg,
         LsppServiceEndpoint vmomiEp,
         List<CertificateValidityInfo> allCertificates,
         List<CertificateValidityInfo> certificateIssues
   );
}
