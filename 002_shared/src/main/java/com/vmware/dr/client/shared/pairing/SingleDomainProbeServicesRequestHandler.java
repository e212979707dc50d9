/*
 * Probes certificate trust in both directions for each requested pair of SRM servers and returns
 * the untrusted certificates the user has not accepted yet, without failing the request because of
 * them. handle first reads the lookup-service registrations of the local and the pair VC and SRMs,
 * then runs probeBothSites for each pair. probeBothSites starts probePair and probeThis, and each
 * of these asks one SRM's site manager to probe the other site's lookup service and its registered
 * services through probePscAndServices. Certificates not yet accepted come back as a
 * ProbeServicesException, which processProbeResult turns into a list, and the lists of every pair
 * are merged into one ProbeServicesResponseData.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.ProbeResult;
import com.vmware.dr.client.shared.pairing.data.ProbeServicesException;
import com.vmware.dr.client.shared.pairing.data.ProbeServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.ServiceCertificateInfo;
import com.vmware.dr.client.shared.pairing.data.SingleDomainProbeServicesRequestData;
import com.vmware.dr.client.shared.pairing.utils.CertInfo;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.site.CertificateInfo;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.EndpointSslInfo;
import com.vmware.vim.binding.dr.site.ServiceSslInfo;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Handler to probe the services of both sites for each requested SRM pair.
 *
 * Fault is not thrown. The unverified certificates are returned for UI to give option to user
 * to accept them.
 *
 */

@DrInputType(SingleDomainProbeServicesRequestData.class)
public class SingleDomainProbeServicesRequestHandler
   implements
      FreeRequestHandler {


   @Override
   public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
      // The cast expects a SingleDomainProbeServicesRequestData; any other DrData type fails here
      // with a ClassCastException.
      final SingleDomainProbeServicesRequestData request = (SingleDomainProbeServicesRequestData) input;

      // Both registration lookups are issued before they are combined, so neither waits for the
      // other to be requested.
      Promise<LsppUtils.VcAndExtensions> thisServicesPromise = getThisServices(request);
      Promise<LsppUtils.VcAndExtensions> pairServicesPromise = getPairServices(request);

      // Certificates the user already accepted are turned into CertInfo values once and shared by
      // every probe, which only checks membership, so matching depends on CertInfo equality and
      // duplicates collapse.
      final Set<CertInfo> verified = request.getVerifiedServices().stream()
            .map(CertInfo::from)
            .collect(Collectors.toSet());

      return thisServicesPromise.thenCombineCompose(pairServicesPromise,
            (thisServices, pairServices) -> {
               LsppService vcReg = thisServices.vc;
               LsppService pairVcReg = pairServices.vc;
               // With no SRM pairs in the request the stream stays empty, the reduce returns its
               // empty initial list, and the response reports no unverified certificates.
               Stream<List<ServiceCertificateInfo>> probeStream = Streams.empty();

               for(PairServicesInfo psi : request.getSrms()) {
                  // get() throws NoSuchElementException when a requested GUID has no registration,
                  // and that fails the whole combined response.
                  LsppService srmReg = thisServices.srms.stream()
                        .filter(reg -> reg.getId().equals(psi.getServiceGuid()))
                        .findFirst()
                        .get();
                  LsppService pairSrmReg = pairServices.srms.stream()
                        .filter(reg -> reg.getId().equals(psi.getPairServiceGuid()))
                        .findFirst()
                        .get();

                  Promise<List<ServiceCertificateInfo>> probePromise = probeBothSites(
                        (SrmServersView) context.view(),
                        vcReg, srmReg, pairVcReg, pairSrmReg, verified);

                  // Each pair's probe promise is merged into the one stream, so every pair adds
                  // its own list of unverified certificates.
                  probeStream = probeStream.merge(probePromise);
               }

               // A single ArrayList is the accumulator, so the lists of every pair are appended
               // into the same instance.
               return probeStream.reduce(new ArrayList<ServiceCertificateInfo>(), (result, probeList) -> {
                  result.addAll(probeList);
                  return result;
               }).thenApply(unverified -> {
                  final ProbeServicesResponseData response = new ProbeServicesResponseData();
                  response.setUnverified(unverified);
                  return response;
               });
            });
   }

   /**
    * Collects the local SRM GUIDs into a set, so repeated GUIDs are requested once, and reads the
    * registrations of the local VC and those SRMs from the configured lookup service.
    */
   private Promise<LsppUtils.VcAndExtensions> getThisServices(
         SingleDomainProbeServicesRequestData request) {

      final Set<String> srmGuids = request.getSrms().stream()
            .map(PairServicesInfo::getServiceGuid)
            .collect(Collectors.toSet());

      return LsppUtils.getLsppRegistrations(Config.get().getLsppUrl(),
            Config.get().getLsppThumbprint(), request.getVcGuid(), srmGuids);
   }

   /**
    * Same as getThisServices but with the pair VC and pair SRM GUIDs, queried against the same
    * configured lookup service URL and thumbprint.
    */
   private Promise<LsppUtils.VcAndExtensions> getPairServices(
         SingleDomainProbeServicesRequestData request) {

      final Set<String> srmGuids = request.getSrms().stream()
            .map(PairServicesInfo::getPairServiceGuid)
            .collect(Collectors.toSet());

      return LsppUtils.getLsppRegistrations(Config.get().getLsppUrl(),
            Config.get().getLsppThumbprint(), request.getPairVcGuid(), srmGuids);
   }

   /**
    * Probe from this site:
    * - use own SRM
    * - connect to the lookup service of the pair site and to its services
    *
    * Returns ProbeResult returned by probePscAndServices()
    */

   static Promise<ProbeResult> probePair(SrmServersView view, LsppService pairVcReg,
         String srmGuid, LsppService pairSrmReg, Set<CertInfo> verified) {

      // Only the pair SRM is needed to find the pair lookup URL; the local SRM is the one that
      // runs the probe.
      Promise<SrmService> thisServicePromise = view.getSrmBy(srmGuid).thenApply(Server::service);
      Promise<SrmService> pairServicePromise = view.getSrmBy(pairSrmReg.getId()).thenApply(Server::service);

      Promise<URI> pairLsppUrlPromise = pairServicePromise.thenCompose(LsppUtils::getOwnLsppUrl);

      // The pair VC site id and GUID go into the connection spec, so the local site manager probes
      // the pair lookup service as that VC's site.
      return thisServicePromise.thenCombineCompose(pairLsppUrlPromise, (service, url) ->
         probePscAndServices(service, url, pairVcReg.getSiteId(), pairVcReg.getId(), verified)
      );
   }

   /**
    *  Probe from the pair site:
    *  - use pair SRM
    *  - connect to the lookup service of this site and to its services
    *
    * Returns ProbeResult returned by probePscAndServices()
    */

   static Promise<ProbeResult> probeThis(SrmServersView view, LsppService vcReg,
         LsppService srmReg, LsppService pairSrmReg, Set<CertInfo> verified) {

      // Mirrors probePair with the roles swapped: the local SRM supplies the lookup URL and the
      // pair SRM runs the probe.
      Promise<SrmService> thisServicePromise = view.getSrmBy(srmReg.getId()).thenApply(Server::service);
      Promise<SrmService> pairServicePromise = view.getSrmBy(pairSrmReg.getId()).thenApply(Server::service);

      Promise<URI> thisLsppUrlPromise = thisServicePromise.thenCompose(LsppUtils::getOwnLsppUrl);

      return pairServicePromise.thenCombineCompose(thisLsppUrlPromise, (service, url) ->
         probePscAndServices(service, url, vcReg.getSiteId(), vcReg.getId(), verified)
      );
   }

   static Promise<List<ServiceCertificateInfo>> probeBothSites(SrmServersView view,
         LsppService vcReg, LsppService srmReg, LsppService pairVcReg,
         LsppService pairSrmReg, Set<CertInfo> verified) {

      /*
       * Materialize each probe, so that unverified certificates are
       * collected instead of failing the combined result immediately
       */

      Promise<List<ServiceCertificateInfo>> probePairResult =
         probePair(view, pairVcReg, srmReg.getId(), pairSrmReg, verified)
            .materialize()
            .thenApply(SingleDomainProbeServicesRequestHandler::processProbeResult);

      // Both directions are started before combining, so a failure in one does not keep the other
      // from running.
      Promise<List<ServiceCertificateInfo>> probeThisResult =
         probeThis(view, vcReg, srmReg, pairSrmReg, verified)
            .materialize()
            .thenApply(SingleDomainProbeServicesRequestHandler::processProbeResult);

      // The combined list puts the certificates seen from this site first, then those seen from
      // the pair site; an error other than ProbeServicesException, rethrown by processProbeResult,
      // fails the combined promise.
      return probePairResult.thenCombine(probeThisResult, (pairList, thisList) -> {
         List<ServiceCertificateInfo> result = new ArrayList<>(pairList);
         result.addAll(thisList);
         return result;
      });
   }

   /**
    * A successful probe means nothing is left to accept, so it yields an empty list; a
    * ProbeServicesException yields its certificates, and any other error is rethrown as a runtime
    * exception so the request fails.
    */
   private static List<ServiceCertificateInfo> processProbeResult(PromiseResult<ProbeResult> pr) {
      Exception cause = pr.getError();
      if (cause == null) {
         return Collections.<ServiceCertificateInfo>emptyList();
      }

      if (cause instanceof ProbeServicesException) {
         ProbeServicesException pse = (ProbeServicesException) cause;
         // Each certificate is tagged with a localized label naming the host of the SRM that ran
         // the probe, so the user can tell which direction reported it.
         final String origin = SharedL10N.localize("pairing.srmAt", pse.originSrmUrl.getHost());
         return pse.unverified.stream()
            .map(ci -> CertInfo.to(origin, ci))
            .collect(Collectors.toList());
      } else {
         throw Exceptions.getRuntimeException(cause);
      }

   }

   /*
    * Uses the site manager of the given SRM to probe the lookup
    * service at pairLsppUrl first and then the services registered
    * there. Untrusted certificates that are not verified yet are
    * reported with a ProbeServicesException.
    */

   private static Promise<ProbeResult> probePscAndServices(
         SrmService service, URI pairLsppUrl, String pairVcSiteId, String pairVcGuid,
         Set<CertInfo> verified) {

      // The site manager reference from the service content becomes a stub on the same SRM
      // service, and every probe call below goes through that stub.
      return service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .<com.vmware.vim.binding.dr.site.SiteManager>thenApply(((Service<?, ?>)service)::createStub)
            .thenCompose(sm -> {

               // The site manager reports results through a callback, so a FuturePromise turns
               // each call into a promise that can be chained.
               FuturePromise<CertificateInfo> ciPromise = new FuturePromise<>();

               sm.probeConnection(pairLsppUrl.getHost(), pairLsppUrl.getPort(),
                     ciPromise);

               return ciPromise.thenCompose(ci -> {

                  // The spec carries the thumbprint that probeConnection reported for the lookup
                  // service, which is why the service probe runs only after the first probe
                  // finishes.
                  ConnectionSpec spec = new ConnectionSpec(pairLsppUrl.getHost(), pairLsppUrl.getPort(),
                        ci.getThumbprint(), null,
                        pairVcSiteId, pairVcGuid);

                  FuturePromise<ServiceSslInfo[]> sslInfosPromise = new FuturePromise<>();

                  sm.probeConnectionToServices(spec, sslInfosPromise);

                  return sslInfosPromise.thenApply(sslInfos -> {
                     // A set keeps a host and thumbprint pair once even when several endpoints
                     // report the same certificate.
                     Set<CertInfo> unverified = new HashSet<>();

                     /* the lookup service certificate has to be verified too */

                     if (!ci.isIsTrusted()) {
                        CertInfo certInfo = new CertInfo(pairLsppUrl.getHost(), ci.getThumbprint());
                        if (!verified.contains(certInfo)) {
                           unverified.add(certInfo);
                        }
                     }

                     for(ServiceSslInfo info : sslInfos) {
                        for(EndpointSslInfo epInfo : info.getEndpointSslInfo()) {
                           CertificateInfo epCertInfo = epInfo.getCertificateInfo();
                           if (!epCertInfo.isIsTrusted()) {
                              String host = URI.create(epInfo.getUrl()).getHost();
                              CertInfo helper = new CertInfo(host, epCertInfo.getThumbprint());
                              if (!verified.contains(helper)) {
                                 unverified.add(helper);
                              }
                           }
                        }
                     }

                     // Throwing inside the callback fails the probe promise; probeBothSites
                     // materializes it, so the certificates reach the response instead of a fault.
                     if (!unverified.isEmpty()) {
                        throw new ProbeServicesException(service.getServerUrl(), unverified);
                     }

                     // A result is returned only when every certificate found is trusted or has
                     // already been accepted.
                     return new ProbeResult(pairLsppUrl, ci.getThumbprint(), sslInfos);
                  });
               });

            });
   }
}
