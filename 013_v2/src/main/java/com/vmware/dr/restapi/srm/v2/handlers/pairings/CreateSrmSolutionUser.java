/*
 * Sets up trust between the local SRM server and its pair. start first asks the local user manager
 * to try federated SSO against the pair's lookup service. Only if that reports false does it
 * create a solution user: the local server suggests a name and creates a certificate key pair
 * spec, and the pair server registers the user with a SAML token from the pair service. The local
 * server then commits the key pair using the returned info. Every remote call uses a fresh stub
 * built from the service content.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.ServiceSslInfo;
import com.vmware.vim.binding.dr.site.UserManager;
import com.vmware.vim.sso.client.SamlToken;

import java.net.URI;

class CreateSrmSolutionUser {
   private final SrmService _srmService;
   private final SrmService _pairSrmService;
   private final LsppService _pairLsppVcService;
   private final LsppService _pairLsppSrmService;
   private final URI _pairLsppUrl;
   private final String _pairLsppThumbprint;
   private final ServiceSslInfo[] _sslInfos;

   public CreateSrmSolutionUser(SrmService srmService, SrmService pairSrmService, LsppService pairLsppVcService,
         LsppService pairLsppSrmService, URI pairLsppUrl, String pairLsppThumbprint, ServiceSslInfo[] sslInfos) {
      _srmService = srmService;
      _pairSrmService = pairSrmService;
      _pairLsppVcService = pairLsppVcService;
      _pairLsppSrmService = pairLsppSrmService;
      _pairLsppUrl = pairLsppUrl;
      _pairLsppThumbprint = pairLsppThumbprint;
      _sslInfos = sslInfos;
   }

   Promise<Void> start() {
      return tryFederatedSso()
            .thenCompose(federated -> {
               // Federation succeeded, so no solution user is created and the chain resolves with
               // null.
               if (federated) {
                  return Promises.resolve(null);
               } else {
                  // Create the SU certificate key pair and register the solution user
                  // on the pair server.
                  return createSu();
               }
            });
   }

   Promise<Void> createSu() {
      // The token is taken synchronously, before any remote call, from the pair service's token
      // provider.
      SamlToken samlToken = acquireTokenForPair();

      return createSuSpec()
            .thenCompose(suSpec -> {
               // Use token to create the solution user on the pair server.
               return getUserManager(_pairSrmService)
                     .thenCompose(pairUm -> {
                        FuturePromise<UserManager.SolutionUserInfo> suiPromise = new FuturePromise<>();
                        // The pair server creates the user from the locally built spec,
                        // authenticated by the token's XML form.
                        pairUm.createSolutionUser(suSpec, samlToken.toXml(), suiPromise);
                        return suiPromise;
                     })
                     .thenCompose(suiInfo -> getUserManager(_srmService)
                           .thenCompose(um -> {
                              FuturePromise<Void> result = new FuturePromise<>();
                              // Runs on the local server only after the pair has created the user
                              // and returned its info; a failure on the pair side skips the
                              // commit.
                              um.commitSuCertKeyPair(suiInfo, result);
                              return result;
                           }));
            });
   }

   private Promise<Boolean> tryFederatedSso() {
      return getUserManager(_srmService).thenCompose(um -> {
         // The pair SRM's lookup entry id tells the local server which remote server to federate
         // with.
         String pairSrmUuid = _pairLsppSrmService.getId();
         FuturePromise<Boolean> result = new FuturePromise<>();
         um.tryFederatedSso(createConnectionSpec(), pairSrmUuid, result);
         return result;
      });
   }

   private Promise<UserManager> getUserManager(SrmService service) {
      // Reads the service content, then wraps its user manager reference in a stub for that same
      // service.
      return service.getContent().thenApply(ServiceInstanceContent::getUserManager).thenApply(service::createStub);
   }

   private SamlToken acquireTokenForPair() {
      // This cast succeeds only when the pair service is an SrmServiceImpl.
      TokenProvider tp = ((SrmServiceImpl)_pairSrmService).getTokenProvider();
      return tp.getToken();
   }

   private Promise<UserManager.SolutionUserSpec> createSuSpec() {
      return getUserManager(_srmService).thenCompose(um -> {
         FuturePromise<String> namePromise = new FuturePromise<>();
         // The suggested name depends on the pair SRM's lookup id; the key pair spec is created
         // only after the name arrives.
         um.getSuggestedSolutionUser(_pairLsppSrmService.getId(), namePromise);

         return namePromise.thenCompose(name -> {
            FuturePromise<UserManager.SolutionUserSpec> suSpecPromise = new FuturePromise<>();
            um.createSuCertKeyPair(name, createConnectionSpec(), _pairLsppSrmService.getId(), suSpecPromise);
            return suSpecPromise;
         });
      });
   }

   private ConnectionSpec createConnectionSpec() {
      // Host and port come from the pair lookup URL; URI.getPort returns -1 when the URL has no
      // explicit port.
      return new ConnectionSpec(
              _pairLsppUrl.getHost(),
              _pairLsppUrl.getPort(),
              _pairLsppThumbprint,
              _sslInfos,
              _pairLsppVcService.getSiteId(),
              _pairLsppVcService.getId());
   }
}
