/*
 * Pairs or repairs a local SRM server with an SRM server registered in another LSPP instance,
 * running as a graph of promises. Both sides' LSPP registrations are listed concurrently and feed
 * two probes, one from each side's point of view, while a token provider for the remote LSPP and a
 * client for the pair SRM are built in parallel. Solution users are then created in both
 * directions, and only after both finish does the local site manager's pairSrm or
 * reconfigureConnection call start. The token provider and the pair SRM client are disposed when
 * that final call completes.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.ProbeResult;
import com.vmware.dr.client.shared.pairing.utils.CertInfo;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils.VcAndExtensions;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.ServiceSslInfo;
import com.vmware.vim.binding.dr.site.SiteManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.Collections;
import java.util.Set;

// A helper class for performing asynchronous SRM pairing
class PairSrmHelper {

   /**
    * Only stores the inputs; no remote call is made until start() is invoked.
    */
   public PairSrmHelper(
           final SrmServersView view,
           final String vcGuid,
           final String pairVcGuid,
           final String srmGuid,
           final String pairSrmGuid,
           final URI pairLsppUrl,
           final String pairLsppThumbprint,
           final String username,
           final String password,
           final Set<CertInfo> verified,
           final boolean isRepair) {
      _view = view;
      _vcGuid = vcGuid;
      _pairVcGuid = pairVcGuid;
      _srmGuid = srmGuid;
      _pairSrmGuid = pairSrmGuid;
      _pairLsppUrl = pairLsppUrl;
      _pairLsppThumbprint = pairLsppThumbprint;
      _username = username;
      _password = password;
      _verified = verified;
      _isRepair = isRepair;
   }

   /**
    * Nothing here blocks: each promise is created at once and runs as soon as its inputs resolve,
    * so the two listings, the token provider and the local service lookup proceed concurrently.
    * The returned promise resolves to the managed object reference handed back by pairSrm or
    * reconfigureConnection.
    */
   public Promise<ManagedObjectReference> start() {
      final Promise<VcAndExtensions> thisVcAndSrm = listThisLsppServices();

      final Promise<VcAndExtensions> pairVcAndSrm = listPairLsppServices();

      // Both probes wait for both listings; probeThis works from the local vCenter toward the pair
      // SRM, and probePair from the pair vCenter toward the pair SRM.
      final Promise<ProbeResult> probeThis =
            thisVcAndSrm.thenCombineCompose(pairVcAndSrm, (thisVex, pairVex) ->
               probeThisServices(thisVex, pairVex));

      final Promise<ProbeResult> probePair =
            thisVcAndSrm.thenCombineCompose(pairVcAndSrm, (thisVex, pairVex) ->
               probePairServices(thisVex, pairVex));

      final Promise<RemoteTokenProvider> pairTokenProvider = createPairTokenProvider();

      // The pair SRM client authenticates through the pair token provider and targets the SRM
      // taken from the pair listing.
      final Promise<SrmServiceImpl> pairSrmService =
            pairVcAndSrm.thenCombine(pairTokenProvider, (pairVex, pairTp) ->
               LsppUtils.createSrmService(getSrm(pairVex), pairTp, null));

      final Promise<SrmService> thisSrmService = getThisService();

      // Creates a solution user with the local service acting toward the pair side, described by
      // the pair vCenter and SRM registration plus the LSPP location and SSL infos that probePair
      // returned.
      final Promise<Void> createSuForThis =
            thisSrmService.thenCombineCompose(pairSrmService, (thisService, pairService) ->
               pairVcAndSrm.thenCombineCompose(probePair, (pairVex, pr) -> {
                  CreateSrmSolutionUser createSu = new CreateSrmSolutionUser(
                     thisService,
                     pairService,
                     pairVex.vc,
                     getSrm(pairVex),
                     pr.pairLsppUrl,
                     pr.pairLsppThumbprint,
                     pr.pairServicesSslInfos);

                  return createSu.start();
               }));

      // Mirror of createSuForThis with the services swapped: the pair service acts first, and the
      // local vCenter, the local SRM and the probeThis results describe the other side.
      final Promise<Void> createSuForPair =
            thisSrmService.thenCombineCompose(pairSrmService, (thisService, pairService) ->
               thisVcAndSrm.thenCombineCompose(probeThis, (thisVex, pr) -> {
                  CreateSrmSolutionUser createSu = new CreateSrmSolutionUser(
                     pairService,
                     thisService,
                     thisVex.vc,
                     getSrm(thisVex),
                     pr.pairLsppUrl,
                     pr.pairLsppThumbprint,
                     pr.pairServicesSslInfos);

                  return createSu.start();
               }));

      // The site manager call waits on both solution-user promises even though their values are
      // unused, so it runs only after both complete. _isRepair picks the call, and both calls use
      // the probePair result and the pair vCenter site ID.
      final Promise<ManagedObjectReference> result =
            createSuForThis.thenCombineCompose(createSuForPair, (unused1, unused2) ->
               probePair
                  .thenCombineCompose(pairVcAndSrm, (pr, pairVex) ->
                     _isRepair
                     ? startRepair(pr.pairLsppUrl, pr.pairLsppThumbprint, pr.pairServicesSslInfos, pairVex.vc.getSiteId())
                     : startPair(pr.pairLsppUrl, pr.pairLsppThumbprint, pr.pairServicesSslInfos, pairVex.vc.getSiteId())));

      // Disposal hangs off the materialized result, so the token provider and the pair SRM client
      // are released once result completes, whether it succeeded or failed.
      pairTokenProvider.thenCombine(result.materialize(), (tp, unused) -> { tp.dispose(); return null; });
      pairSrmService.thenCombine(result.materialize(), (service, unused) -> { service.dispose(); return null; });

      return result;
   }

   /**
    * Queries the local LSPP configured in Config for the local vCenter and only the local SRM
    * guid.
    */
   private Promise<VcAndExtensions> listThisLsppServices() {
      return LsppUtils.getLsppRegistrations(
         Config.get().getLsppUrl(),
         Config.get().getLsppThumbprint(),
         _vcGuid,
         Collections.singleton(_srmGuid));
   }

   private Promise<VcAndExtensions> listPairLsppServices() {
      return LsppUtils.getLsppRegistrations(
         _pairLsppUrl,
         _pairLsppThumbprint,
         _pairVcGuid,
         Collections.singleton(_pairSrmGuid));
   }

   /**
    * Takes the first SRM in the listing, which asked for a single guid; if the set is empty,
    * next() throws NoSuchElementException.
    */
   private LsppService getSrm(final VcAndExtensions vex) {
      return vex.srms.iterator().next();
   }

   /**
    * Logs into the pair LSPP with the caller's credentials; start() disposes the provider once the
    * pairing result completes.
    */
   private Promise<RemoteTokenProvider> createPairTokenProvider() {
      return LsppUtils.getPairTokenProvider(
         _pairLsppUrl,
         _pairLsppThumbprint,
         _username,
         _password);
   }

   /**
    * thisVex contributes only its vCenter; the SRM passed on comes from the pair listing.
    */
   private Promise<ProbeResult> probeThisServices(
         final VcAndExtensions thisVex,
         final VcAndExtensions pairVex)
   {
      return ProbeServicesRequestHandler.probeThis(
         _view,
         thisVex.vc,
         _srmGuid,
         pairVex.srms.iterator().next(),
         _pairLsppUrl,
         _pairLsppThumbprint,
         _username,
         _password,
         _verified);
   }

   /**
    * thisVex is not used here; the local SRM is identified only by _srmGuid.
    */
   private Promise<ProbeResult> probePairServices(
         final VcAndExtensions thisVex,
         final VcAndExtensions pairVex)
   {
      return ProbeServicesRequestHandler.probePair(
         _view,
         _srmGuid,
         pairVex.vc,
         pairVex.srms.iterator().next(),
         _pairLsppUrl,
         _pairLsppThumbprint,
         _username,
         _password,
         _verified);
   }

   /**
    * Looks the local SRM up in the view by guid on every call, so start and startPair or
    * startRepair each do their own lookup.
    */
   private Promise<SrmService> getThisService() {
      return _view.getSrmBy(_srmGuid).thenApply(Server::service);
   }

   /**
    * The spec is built from the LSPP URL, thumbprint and SSL infos returned by the probe, not from
    * the constructor's values. A FuturePromise is handed to pairSrm as its callback, so the
    * returned promise completes when the site manager answers.
    */
   private Promise<ManagedObjectReference> startPair(
         final URI pairLsppUrl,
         final String pairLsppThumbprint,
         final ServiceSslInfo[] sslInfos,
         final String pairVcSiteId)
   {
      return getThisService()
         .thenCompose(service -> service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .thenApply(ref -> (SiteManager)service.createStub(ref))
            .thenCompose(sm -> {
               final ConnectionSpec spec = new ConnectionSpec(
                  pairLsppUrl.getHost(),
                  pairLsppUrl.getPort(),
                  pairLsppThumbprint,
                  sslInfos,
                  pairVcSiteId,
                  _pairVcGuid);

               final FuturePromise<ManagedObjectReference> result = new FuturePromise<>();

               sm.pairSrm(spec, result);

               return result;
            }));
   }

   /**
    * Differs from startPair in needing the existing pair's VMOMI reference, read from the local
    * SRM's current pair setup. rsPromise starts at once and is joined with the site manager stub,
    * and reconfigureConnection receives that reference along with the new spec.
    */
   private Promise<ManagedObjectReference> startRepair(
         final URI pairLsppUrl,
         final String pairLsppThumbprint,
         final ServiceSslInfo[] sslInfos,
         final String pairVcSiteId)
   {
      final Promise<ManagedObjectReference> rsPromise =
                     _view.getSrmBy(_srmGuid)
               .thenCompose(SrmServer::getPair)
               .thenApply(PairSetup::pairServerVmomiRef);

      return getThisService()
         .thenCompose(service -> service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .thenApply(ref -> (SiteManager)service.createStub(ref))
            .thenCombineCompose(rsPromise, (sm, rs) -> {
               final ConnectionSpec spec = new ConnectionSpec(
                  pairLsppUrl.getHost(),
                  pairLsppUrl.getPort(),
                  pairLsppThumbprint,
                  sslInfos,
                  pairVcSiteId,
                  _pairVcGuid);

               final FuturePromise<ManagedObjectReference> result = new FuturePromise<>();

               sm.reconfigureConnection(rs, spec, result);

               return result;
            }));
   }

   private final SrmServersView _view;
   private final String _vcGuid;
   private final String _pairVcGuid;
   private final String _srmGuid;
   private final String _pairSrmGuid;
   /**
    * Pair LSPP location as given by the caller; the listings, the token provider and the probes
    * use it, while the final connection spec uses the probe's result.
    */
   private final URI _pairLsppUrl;
   private final String _pairLsppThumbprint;
   private final String _username;
   private final String _password;
   /**
    * Certificates the user has already accepted; they are passed only to the probes.
    */
   private final Set<CertInfo> _verified;
   /**
    * Selects reconfigureConnection instead of pairSrm as the final step.
    */
   private final boolean _isRepair;
}
