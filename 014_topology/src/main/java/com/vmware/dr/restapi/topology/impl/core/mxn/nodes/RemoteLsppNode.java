/*
 * Represents a remote LSPP federation in the topology graph and authenticates to it through a
 * federation STS proxy. Its ProviderImpl starts with a proxy built from this node and can be
 * switched by certificate login. The VcNodes created for each discovered site all share that
 * provider, and dispose releases it.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.restapi.topology.impl.core.engine.Node;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.sso.DrSecurityTokenService;
import com.vmware.dr.restapi.topology.impl.sso.FederationStsProxy;
import com.vmware.dr.restapi.topology.impl.sso.LsppRotationManagerProvider;
import com.vmware.dr.restapi.topology.impl.sso.SsoFacade;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.CertificateTokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.vim.sso.client.exception.SsoException;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoteLsppNode extends BaseLsppNode
      implements LsppRotationManagerProvider {
   
   private class ProviderImpl extends TokenProviderImpl
      implements CertificateTokenProvider {

      ProviderImpl() {
         setSts(FederationStsProxy.create(RemoteLsppNode.this));
      }
      
      @Override
      public void login(X509Certificate certificate, PrivateKey privateKey) {
         // A new STS bound to the certificate and key acquires its token first. Only if that
         // succeeds does setSts replace and dispose the previous STS, so a failed login leaves the
         // old one in place.
         DrSecurityTokenService sts = FederationStsProxy.create(RemoteLsppNode.this, certificate, privateKey);
         try {
            SsoFacade.getTokenManager().acquireTokenByCertificate(sts);
         } catch (SsoException e) {
            sts.dispose();
            // The checked SsoException is rethrown unchecked with the same message.
            throw new RuntimeException(e.getMessage(), e);
         } catch (RuntimeException e) {
            sts.dispose();
            throw e;
         }
         setSts(sts);
      }
   }
   
   private final ProviderImpl _providerImpl = new ProviderImpl();

   RemoteLsppNode(Set<LsppService> lsppSsos) {
      super(lsppSsos);
   }

   @Override
   protected Set<Node<NodeContext>> getNeighbours(List<LsppHelper.DrSite> sites, ServersViewImpl view,
         TokenProvider tokenProvider) {
      Set<Node<NodeContext>> result = new HashSet<>();
      for (LsppHelper.DrSite site : sites) {
         // Each site gets its own publisher from the view, but every VcNode uses this node's
         // provider rather than the tokenProvider argument.
         VcNode vcNode = new VcNode(site, 
               view.createPublisher(),
               getTokenProvider(), 
               false);
         result.add(vcNode);
      }
      return result;
   }

   @Override
   TokenProvider getTokenProvider() {
      return _providerImpl;
   }
   
   @Override
   public void dispose() {
      _providerImpl.dispose();
   }
}
