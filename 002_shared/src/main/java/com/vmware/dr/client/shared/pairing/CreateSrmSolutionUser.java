/*
 * Sets up trust between the local SRM and a paired SRM. It first asks the local user manager to
 * try federated SSO with the pair, and creates a solution user only when that answer is false. The
 * solution-user path gathers two inputs concurrently: a delegated token for the pair's solution
 * user, and a spec that the local user manager builds from a suggested name and a new certificate
 * key pair. It then creates the user on the pair SRM and commits the key pair locally. Each remote
 * call is a callback-style method adapted into a FuturePromise.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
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
   /**
    * Passed through unchanged into every ConnectionSpec this class builds.
    */
   private final ServiceSslInfo[] _sslInfos;

   public CreateSrmSolutionUser(
         SrmService srmService,
         SrmService pairSrmService,
         LsppService pairLsppVcService,
         LsppService pairLsppSrmService,
         URI pairLsppUrl,
         String pairLsppThumbprint,
         ServiceSslInfo[] sslInfos
   ) {
      _srmService = srmService;
      _pairSrmService = pairSrmService;
      _pairLsppVcService = pairLsppVcService;
      _pairLsppSrmService = pairLsppSrmService;
      _pairLsppUrl = pairLsppUrl;
      _pairLsppThumbprint = pairLsppThumbprint;
      _sslInfos = sslInfos;
   }

   /**
    * Entry point; calling createSu directly skips the federation attempt.
    */
   Promise<Void> start() {
      return tryFederatedSso()
            .thenCompose(federated -> {
               if(federated) {
                  return Promises.resolve(null);
               } else {
                  return createSu();
               }
            });
   }

   /**
    * Token and spec are resolved concurrently. The pair creates the user only after both exist,
    * and the local commitSuCertKeyPair runs only after the pair returns its SolutionUserInfo, so
    * the local key pair is committed only once the pair has accepted it.
    */
   Promise<Void> createSu() {
      return acquireTokenForPair()
            .thenCombineCompose(
                  createSuSpec(),
                  (token, suSpec) ->
                        getUserManager(_pairSrmService)
                              .thenCompose(pairUm ->  {
                                 FuturePromise<UserManager.SolutionUserInfo> suiPromise = new FuturePromise<>();
                                 // The SAML token is sent serialized as XML.
                                 pairUm.createSolutionUser(suSpec, token.toXml(), suiPromise);
                                 return suiPromise;
                              })
                              .thenCompose(suiInfo ->
                                    getUserManager(_srmService)
                                          .thenCompose(um -> {
                                             FuturePromise<Void> result = new FuturePromise<>();
                                             um.commitSuCertKeyPair(suiInfo, result);
                                             return result;
                                          }))
            );
   }

   private Promise<Boolean> tryFederatedSso() {
      return getUserManager(_srmService)
            .thenCompose(um -> {
               // The pair SRM is identified to the local user manager by its LSPP registration id.
               String pairSrmUuid = _pairLsppSrmService.getId();
               FuturePromise<Boolean> result = new FuturePromise<>();
               um.tryFederatedSso(createConnectionSpec(), pairSrmUuid, result);
               return result;
            });
   }

   /**
    * Keeps no stub: each call fetches the service content and builds a new UserManager stub, so
    * tryFederatedSso and createSuSpec each get their own.
    */
   private Promise<UserManager> getUserManager(SrmService service) {
      return service.getContent()
            .thenApply(ServiceInstanceContent::getUserManager)
            .thenApply(ref -> (UserManager)service.createStub(ref));
   }

   private Promise<SamlToken> acquireTokenForPair() {
      // Keeps the part of the owner id before the first "@", e.g. "user@example" gives "user"; an
      // id without "@" is used whole.
      String pairSrmSu = _pairLsppSrmService.getOwnerId().split("@")[0];
      // The cast requires the pair service to be an SrmServiceImpl, otherwise it throws
      // ClassCastException.
      TokenProvider tp = ((SrmServiceImpl)_pairSrmService).getTokenProvider();
      return Promises.from(() -> tp.acquireDelegatedToken(pairSrmSu));
   }

   private Promise<UserManager.SolutionUserSpec> createSuSpec() {
      return getUserManager(_srmService)
            .thenCompose(um -> {
               FuturePromise<String> namePromise = new FuturePromise<>();
               um.getSuggestedSolutionUser(_pairLsppSrmService.getId(), namePromise);
               return namePromise.thenCompose(name -> {
                  FuturePromise<UserManager.SolutionUserSpec> suSpecPromise = new FuturePromise<>();
                  // The suggested name is the input for key-pair generation, which is also tied to
                  // the pair's LSPP id and connection details.
                  um.createSuCertKeyPair(name, createConnectionSpec(), _pairLsppSrmService.getId(), suSpecPromise);
                  return suSpecPromise;
               });
            });
   }

   /**
    * Host and port come from the pair LSPP URL (getPort gives -1 when the URL has no explicit
    * port), and the site and id come from the pair VC registration.
    */
   private ConnectionSpec createConnectionSpec() {
      return new ConnectionSpec(
            _pairLsppUrl.getHost(),
            _pairLsppUrl.getPort(),
            _pairLsppThumbprint,
            _sslInfos,
            _pairLsppVcService.getSiteId(),
            _pairLsppVcService.getId()
      );
   }

}
