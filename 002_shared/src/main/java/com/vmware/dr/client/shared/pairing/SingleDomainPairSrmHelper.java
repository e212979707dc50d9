/*
 * Pairs, or repairs when isRepair is set, an SRM with its counterpart under another VC. start
 * lists each side's LSPP registrations for its VC and single SRM, probes the services on both
 * sides, and creates a solution user on each SRM for the other side. Only after both solution
 * users exist does it call pairSrm or reconfigureConnection on this SRM's site manager. The probe
 * results supply the LSPP URL, thumbprint and SSL infos, and the listings supply the pair VC and
 * its site ID; several promises feed more than one later step, so each is computed once and
 * reused.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.data.ProbeResult;
import com.vmware.dr.client.shared.pairing.utils.CertInfo;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.ServiceSslInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.Collections;
import java.util.Set;

public class SingleDomainPairSrmHelper {
   private final SrmServersView _view;
   private final String _vcGuid;
   private final String _pairVcGuid;
   private final String _srmGuid;
   private final String _pairSrmGuid;
   private final Set<CertInfo> _verified;
   private final boolean _isRepair;

   /**
    * verified is passed unchanged to both probes; isRepair selects startRepair over startPair in
    * the last step of start.
    */
   public SingleDomainPairSrmHelper(
      SrmServersView view,
      String vcGuid,
      String pairVcGuid,
      String srmGuid,
      String pairSrmGuid,
      Set<CertInfo> verified,
      boolean isRepair) {
      _view = view;
      _vcGuid = vcGuid;
      _pairVcGuid = pairVcGuid;
      _srmGuid = srmGuid;
      _pairSrmGuid = pairSrmGuid;
      _verified = verified;
      _isRepair = isRepair;
   }

   public Promise<ManagedObjectReference> start() {
      Promise<LsppUtils.VcAndExtensions> thisVcAndSrm = listThisLsppServices();
      Promise<LsppUtils.VcAndExtensions> pairVcAndSrm = listPairLsppServices();

      // Both probes need both listings: probeThis uses this VC with both SRM registrations, while
      // probePair uses the pair VC, this SRM GUID and the pair SRM registration.
      Promise<ProbeResult> probeThis = thisVcAndSrm.thenCombineCompose(
         pairVcAndSrm, this::probeThisServices);
      Promise<ProbeResult> probePair = thisVcAndSrm.thenCombineCompose(
         pairVcAndSrm, this::probePairServices);

      Promise<SrmService> thisSrmService = getThisService();
      Promise<SrmService> pairSrmService = getPairService();

      // The solution user on this SRM is created for the pair side, so it takes the pair VC, the
      // pair SRM registration and the probePair results; createSuForPair mirrors this with this
      // side's data and probeThis.
      Promise<Void> createSuForThis = thisSrmService.thenCombineCompose(pairSrmService,
         (thisService, pairService) ->
            pairVcAndSrm.thenCombineCompose(probePair,
               (pairVex, pr) -> {
                  CreateSrmSolutionUser createSu = new CreateSrmSolutionUser(
                     thisService,
                     pairService,
                     pairVex.vc,
                     getSrm(pairVex),
                     pr.pairLsppUrl,
                     pr.pairLsppThumbprint,
                     pr.pairServicesSslInfos
                  );
                  return createSu.start();
               }
            )
      );

      Promise<Void> createSuForPair = thisSrmService.thenCombineCompose(pairSrmService,
         (thisService, pairService) ->
            thisVcAndSrm.thenCombineCompose(probeThis,
               (thisVex, pr) -> {
                  CreateSrmSolutionUser csuc = new CreateSrmSolutionUser(
                     pairService,
                     thisService,
                     thisVex.vc,
                     getSrm(thisVex),
                     pr.pairLsppUrl,
                     pr.pairLsppThumbprint,
                     pr.pairServicesSslInfos
                  );
                  return csuc.start();
               }
            )
      );

      // The final call starts only once both solution-user promises have resolved, and it uses the
      // pair side's probe data and site ID whether pairing or repairing.
      return createSuForThis.thenCombineCompose(createSuForPair,
         (first, second) -> probePair.thenCombineCompose(pairVcAndSrm,
            (pr, pairVex) ->
               (_isRepair) ?
                  startRepair(pr.pairLsppUrl,
                     pr.pairLsppThumbprint,
                     pr.pairServicesSslInfos,
                     pairVex.vc.getSiteId()) :
                  startPair(pr.pairLsppUrl,
                     pr.pairLsppThumbprint,
                     pr.pairServicesSslInfos,
                     pairVex.vc.getSiteId())
         )
      );
   }

   private Promise<LsppUtils.VcAndExtensions> listThisLsppServices() {
      return LsppUtils.getLsppRegistrations(
         Config.get().getLsppUrl(),
         Config.get().getLsppThumbprint(),
         _vcGuid,
         Collections.singleton(_srmGuid)
      );
   }

   private Promise<LsppUtils.VcAndExtensions> listPairLsppServices() {
      return LsppUtils.getLsppRegistrations(
         Config.get().getLsppUrl(),
         Config.get().getLsppThumbprint(),
         _pairVcGuid,
         Collections.singleton(_pairSrmGuid)
      );
   }

   /**
    * Takes the first SRM registration; each listing asks for one SRM GUID, and an empty set makes
    * next() throw NoSuchElementException.
    */
   private LsppService getSrm(LsppUtils.VcAndExtensions vex) {
      return vex.srms.iterator().next();
   }

   private Promise<ProbeResult> probeThisServices(
         LsppUtils.VcAndExtensions thisVex,
         LsppUtils.VcAndExtensions pairVex) {
      return SingleDomainProbeServicesRequestHandler.probeThis(_view,
         thisVex.vc,
         thisVex.srms.iterator().next(),
         pairVex.srms.iterator().next(),
         _verified);
   }

   private Promise<ProbeResult> probePairServices(
         LsppUtils.VcAndExtensions thisVex,
         LsppUtils.VcAndExtensions pairVex) {
      return SingleDomainProbeServicesRequestHandler.probePair(_view,
         pairVex.vc,
         _srmGuid,
         pairVex.srms.iterator().next(),
         _verified);
   }

   private Promise<SrmService> getThisService() {
      return _view.getSrmBy(_srmGuid).thenApply(Server::service);
   }

   private Promise<SrmService> getPairService() {
      return _view.getSrmBy(_pairSrmGuid).thenApply(Server::service);
   }

   /**
    * Goes from this SRM's service content to a SiteManager stub, describes the pair site in a
    * ConnectionSpec, and passes a FuturePromise as the callback so pairSrm's outcome becomes the
    * returned promise.
    */
   private Promise<ManagedObjectReference> startPair(
         URI pairLsppUrl,
         String pairLsppThumbprint,
         ServiceSslInfo[] sslInfos,
         String pairVcSiteId) {
      return getThisService()
         .thenCompose(service -> service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .<com.vmware.vim.binding.dr.site.SiteManager>thenApply(service::createStub)
            .thenCompose(sm -> {
               // Only the host and port of the pair LSPP URL go into the spec; its scheme and path
               // are not used.
               ConnectionSpec spec = new ConnectionSpec(
                  pairLsppUrl.getHost(),
                  pairLsppUrl.getPort(),
                  pairLsppThumbprint,
                  sslInfos,
                  pairVcSiteId,
                  _pairVcGuid
               );
               FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
               sm.pairSrm(spec, result);
               return result;
            })
         );
   }

   /**
    * Unlike startPair, this needs the existing pair's server reference from this SRM's getPair,
    * which reconfigureConnection receives together with the new spec.
    */
   private Promise<ManagedObjectReference> startRepair(
         URI pairLsppUrl,
         String pairLsppThumbprint,
         ServiceSslInfo[] sslInfos,
         String pairVcSiteId) {
      // Built outside the chain so thenCombineCompose can join it with the site manager stub
      // before the spec is sent.
      Promise<ManagedObjectReference> rsPromise = _view.getSrmBy(_srmGuid)
         .thenCompose(SrmServer::getPair)
         .thenApply(PairSetup::pairServerVmomiRef);

      return getThisService()
         .thenCompose(service -> service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .<com.vmware.vim.binding.dr.site.SiteManager>thenApply(service::createStub)
            .thenCombineCompose(rsPromise, (sm, rs) -> {
               ConnectionSpec spec = new ConnectionSpec(
                  pairLsppUrl.getHost(),
                  pairLsppUrl.getPort(),
                  pairLsppThumbprint,
                  sslInfos,
                  pairVcSiteId,
                  _pairVcGuid
               );
               FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
               sm.reconfigureConnection(rs, spec, result);
               return result;
            })
         );
   }
}
