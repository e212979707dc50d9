/*
 * Represents the pairing of a local SRM server with a remote one, built from the pair info that
 * SrmNode found. The base class gets the remote LSPP URL and thumbprint plus both SRM ids.
 * createPairSetup turns the pair info into an SrmPairSetupImpl, and completePairSetup gives it a
 * task that logs the local SRM into the paired site with the provider's token.
 */
package com.vmware.dr.restapi.topology.impl.core.mxn.nodes;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.PairSetupPublisher;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.SrmHelper;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.restapi.topology.impl.view.ServersViewImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.srm.SrmPairSetupImpl;
import com.vmware.dr.restapi.topology.impl.view.availability.srm.SrmServerImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.SessionManager;
import com.vmware.vim.binding.dr.fault.AlreadyLoggedInFault;
import com.vmware.vim.vmomi.core.Stub;

import java.util.function.Supplier;

class SrmPairNode
   extends BasePairNode<SrmServerImpl, SrmPairSetupImpl, SrmHelper.PairInfo> {
   /**
    * A deferred login to the remote site; each get() call starts a new attempt through the local
    * SRM's SessionManager.
    */
   private static class LoginRemoteSiteTask implements Supplier<Promise<Void>> {

      private final SrmPairSetupImpl _pairSetup;
      private final TokenProvider _provider;
      
      LoginRemoteSiteTask(SrmPairSetupImpl pairSetup,
            TokenProvider provider) {
         _pairSetup = pairSetup;
         _provider = provider;
      }
      
      @Override
      public Promise<Void> get() {
         SrmServiceImpl service = (SrmServiceImpl) _pairSetup.server().service();
         return service.getContent().thenCompose(content -> {
            SessionManager sm = service.createStub(content.getSessionManager());
            // The stub carries the provider's SAML token and private key, which authenticate the
            // login call.
            ClientUtils.setAuthenticationData((Stub) sm, _provider.getToken(), _provider.getPrivateKey());
            FuturePromise<Void> result = new FuturePromise<>();
            // The VMOMI call completes the FuturePromise asynchronously, and thenCompose waits on
            // it.
            sm.loginRemoteSiteByToken(_pairSetup.pairServerVmomiRef(), L10N.getLocaleId(), result);
            return result;
         }).materialize().thenCompose(pr -> {
            if (pr.isSuccessful()) {
               return Promises.resolve(null);
            }
            
            Exception cause = pr.getError();
            // An existing login counts as success, so running the task again after an earlier
            // success does not fail.
            if (cause instanceof AlreadyLoggedInFault) {
               return Promises.resolve(null);
            }
            return Promises.reject(cause);
         });
      }

   }

   SrmPairNode(SrmServerImpl srm, 
         SrmHelper.PairInfo pairInfo){
      super(pairInfo.lsppUrl,
            pairInfo.lsppThumbprint,
            srm.guid(), 
            pairInfo.srmUuid, 
            srm,
            pairInfo,
            new PairSetupPublisher<>(srm, 1));
   }

   @Override
   protected SrmPairSetupImpl createPairSetup(NodeContext context, 
         ServersViewImpl view, 
         SrmServerImpl server,
         SrmHelper.PairInfo pairInfo) {
      return new SrmPairSetupImpl(view, server, pairInfo.lsppUrl, pairInfo.lsppThumbprint, pairInfo.srmUrl,
            pairInfo.srmName, pairInfo.srmUuid, pairInfo.vcUuid, pairInfo.vcName, pairInfo.remoteSiteRef, pairInfo.vcUrl);
   }

   @Override
   protected void completePairSetup(SrmPairSetupImpl ps, TokenProvider tp) {
      ps.complete(new LoginRemoteSiteTask(ps, tp));
   }
}
