/*
 * Finds which certificates of SRM services and PSCs on two paired sites are neither trusted nor
 * already verified by the user, by probing connections in both directions. getThisServices and
 * getPairServices look up the LSPP registrations of the local and the pair site at the same time.
 * handle then matches each requested SRM pair to its registrations and merges one probeBothSites
 * promise per pair into a stream that is reduced into one list. probePair has the local SRM probe
 * the pair PSC, and probeThis has the pair SRM probe the local PSC, both through
 * probePairPscAndServices. Unverified certificates travel as a ProbeServicesException, which
 * processProbeResult turns back into response entries, so an empty list means nothing needs
 * approval.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.ProbeResult;
import com.vmware.dr.client.shared.pairing.data.ProbeServicesException;
import com.vmware.dr.client.shared.pairing.data.ProbeServicesRequestData;
import com.vmware.dr.client.shared.pairing.data.ProbeServicesResponseData;
import com.vmware.dr.client.shared.pairing.data.ServiceCertificateInfo;
import com.vmware.dr.client.shared.pairing.utils.CertInfo;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.site.CertificateInfo;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.EndpointSslInfo;
import com.vmware.vim.binding.dr.site.ServiceSslInfo;
import com.vmware.vim.binding.dr.site.SiteManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@DrInputType(ProbeServicesRequestData.class)
public class ProbeServicesRequestHandler implements FreeRequestHandler {
    @Override
    public Promise<? extends DrData> handle(DrData input, FreeHandlerContext context) {
        ProbeServicesRequestData request = (ProbeServicesRequestData)input;

        Promise<LsppUtils.VcAndExtensions> thisServicesPromise = getThisServices(request);
        Promise<LsppUtils.VcAndExtensions> pairServicesPromise = getPairServices(request);
        // Certificates the user has already accepted; later membership checks drop any probed
        // certificate that matches one of these.
        Set<CertInfo> verified = request.getVerifiedServices().stream()
                .map(CertInfo::from)
                .collect(Collectors.toSet());
        // The SRM loop needs registrations from both sites, so it starts only after both LSPP
        // lookups have succeeded.
        return thisServicesPromise.thenCombineCompose(pairServicesPromise, (thisServices, pairServices) -> {

            // Rebuilds the pair LSPP URL from the same host and port that getPairServices used, so
            // both probe directions target the same pair PSC.
            URI pairLsppUrl = LsppUtils.createLsppUrlWithUncheckedExc(
                    request.getPairPscHost(), request.getPairPscPort());

            LsppService vcReg = thisServices.vc;
            LsppService pairVcReg = pairServices.vc;
            // Starts empty and gains one probe promise per SRM pair, so all pairs are probed
            // concurrently rather than one after another.
            Stream<List<ServiceCertificateInfo>> probeStream = Streams.empty();
            for (PairServicesInfo psi : request.getSrms()) {
                // Optional.get() throws NoSuchElementException if no local registration has the
                // requested service GUID.
                LsppService srmReg = thisServices.srms.stream()
                        .filter(reg -> reg.getId().equals(psi.getServiceGuid()))
                        .findFirst()
                        .get();
                // Same lookup on the pair side, keyed by the pair service GUID instead of the
                // local one.
                LsppService pairSrmReg = pairServices.srms.stream()
                        .filter(reg -> reg.getId().equals(psi.getPairServiceGuid()))
                        .findFirst()
                        .get();
                Promise<List<ServiceCertificateInfo>> probePromise = probeBothSites(
                        (SrmServersView)context.view(),
                        vcReg, srmReg, pairVcReg, pairSrmReg, pairLsppUrl,
                        request.getPairPscThumbprint(),
                        request.getUsername(), request.getPassword(), verified);
                probeStream = probeStream.merge(probePromise);
            }
            // Concatenates the per-pair lists into the single ArrayList seed, which is mutated and
            // returned at each step.
            return probeStream
                    .reduce(new ArrayList<ServiceCertificateInfo>(),
                            (result, probeList) -> {
                                result.addAll(probeList);
                                return result;
                            })
                    .thenApply(unverified -> {
                        ProbeServicesResponseData response = new ProbeServicesResponseData();
                        response.setUnverified(unverified);
                        return response;
                    });
        });
    }

    /**
     * Queries the local LSPP from configuration for the requested VC and the local GUID of every
     * requested SRM.
     */
    private Promise<LsppUtils.VcAndExtensions> getThisServices(ProbeServicesRequestData request) {
        Set<String> srmGuids = request.getSrms().stream()
                .map(PairServicesInfo::getServiceGuid)
                .collect(Collectors.toSet());
        return LsppUtils.getLsppRegistrations(
                Config.get().getLsppUrl(),
                Config.get().getLsppThumbprint(),
                request.getVcGuid(),
                srmGuids);
    }

    /**
     * Queries the pair PSC's LSPP for the pair VC and the pair-side GUID of every requested SRM;
     * the lookup is chained after the URL is built, so it runs only if building the URL succeeds.
     */
    private Promise<LsppUtils.VcAndExtensions> getPairServices(ProbeServicesRequestData request) {
        Set<String> srmGuids = request.getSrms().stream()
                .map(PairServicesInfo::getPairServiceGuid)
                .collect(Collectors.toSet());
        return Promises.<URI, Exception>from(
                    () -> Config.createLsppUrl(request.getPairPscHost(), request.getPairPscPort()))
                .thenCompose(url -> LsppUtils.getLsppRegistrations(
                            url,
                            request.getPairPscThumbprint(),
                            request.getPairVcGuid(),
                            srmGuids));
    }

    /**
     * Has the local SRM probe the pair site. The pair LSPP URL used for the probe is the one the
     * pair SRM reports through getOwnLsppUrl, which needs a pair SRM service logged in through a
     * token provider created from the given credentials. The temporary service and token provider
     * are only needed for that lookup, so they are disposed as soon as it settles.
     */
    static Promise<ProbeResult> probePair(
            SrmServersView view,
            String srmGuid,
            LsppService pairVcReg, LsppService pairSrmReg, URI pairLsppUrl,
            String pairLsppThumbprint, String username, String password, Set<CertInfo> verified) {

        Promise<SrmService> thisServicePromise = view.getSrmBy(srmGuid)
                .thenApply(Server::service);
        Promise<RemoteTokenProvider> tpPromise = LsppUtils.getPairTokenProvider(
                pairLsppUrl, pairLsppThumbprint, username, password);
        Promise<SrmServiceImpl> pairServicePromise = tpPromise
                .thenApply(tp -> LsppUtils.createSrmService(pairSrmReg, tp, null));
        Promise<URI> pairLsppUrlPromise = pairServicePromise.thenCompose(LsppUtils::getOwnLsppUrl);
        // Release the pair service and the token provider once the URL lookup has completed
        pairLsppUrlPromise.materialize()
                .thenCombine(pairServicePromise, (unused, service) -> {
                    service.dispose();
                    return null;
                })
                .materialize()
                .thenCombine(tpPromise, (unused, tp) -> {
                    tp.dispose();
                    return null;
                });

        // The probe starts only when both the local SRM service and the pair's LSPP URL are
        // available.
        return thisServicePromise.thenCombineCompose(pairLsppUrlPromise,
                (service, url) -> probePairPscAndServices(
                        service, url, pairVcReg.getSiteId(), pairVcReg.getId(), verified)
        );
    }

    /**
     * Mirror of probePair: the pair SRM probes the local site, using the LSPP URL that the local
     * SRM reports for itself and the local VC's site ID and GUID. Here the pair service performs
     * the probe, so it and its token provider stay alive until the probe settles instead of being
     * released right after a URL lookup.
     */
    static Promise<ProbeResult> probeThis(
            SrmServersView view,
            LsppService vcReg, String srmGuid, LsppService pairSrmReg, URI pairLsppUrl,
            String pairLsppThumbprint, String username, String password, Set<CertInfo> verified) {

        Promise<SrmService> thisServicePromise = view.getSrmBy(srmGuid)
                .thenApply(Server::service);
        Promise<RemoteTokenProvider> tpPromise = LsppUtils.getPairTokenProvider(
                pairLsppUrl, pairLsppThumbprint, username, password);
        Promise<SrmServiceImpl> pairServicePromise = tpPromise
                .thenApply(tp -> LsppUtils.createSrmService(pairSrmReg, tp, null));
        Promise<URI> thisLsppUrlPromise = thisServicePromise.thenCompose(LsppUtils::getOwnLsppUrl);
        Promise<ProbeResult> probeThisPromise = pairServicePromise
                .thenCombineCompose(
                    thisLsppUrlPromise,
                    (service, url) ->
                        probePairPscAndServices(
                            service, url, vcReg.getSiteId(), vcReg.getId(), verified));
        // Release the pair service and the token provider once the probe has completed
        probeThisPromise
            .materialize()
                .thenCombine(pairServicePromise, (unused, service) -> {
                    service.dispose();
                    return null;
                 })
                .materialize()
                .thenCombine(tpPromise, (unused, tp) -> {
                    tp.dispose();
                    return null;
                 });
        return probeThisPromise;
    }

    /**
     * Runs both directions concurrently for one SRM pair. Each side is materialized and passed
     * through processProbeResult, so an unverified-certificate failure becomes list entries. The
     * result lists the pair-direction entries first, then the local-direction ones.
     */
    static Promise<List<ServiceCertificateInfo>> probeBothSites(
            SrmServersView view,
            LsppService vcReg, LsppService srmReg, LsppService pairVcReg,
            LsppService pairSrmReg, URI pairLsppUrl, String pairLsppThumbprint,
            String username, String password, Set<CertInfo> verified) {

        Promise<List<ServiceCertificateInfo>> probePairResult = probePair(
                    view, srmReg.getId(), pairVcReg, pairSrmReg, pairLsppUrl, pairLsppThumbprint,
                    username, password, verified)
                .materialize()
                .thenApply(ProbeServicesRequestHandler::processProbeResult);
        Promise<List<ServiceCertificateInfo>> probeThisResult = probeThis(
                    view, vcReg, srmReg.getId(), pairSrmReg, pairLsppUrl, pairLsppThumbprint,
                    username, password, verified)
                .materialize()
                .thenApply(ProbeServicesRequestHandler::processProbeResult);
        return probePairResult.thenCombine(
                probeThisResult,
                (pairList, thisList) -> {
                    List<ServiceCertificateInfo> result = new ArrayList<>(pairList);
                    result.addAll(thisList);
                    return result;
                });
    }

    /**
     * Turns a settled probe into list entries: success gives an empty list. A
     * ProbeServicesException gives one entry per unverified certificate, each tagged with a
     * localized origin naming the probing SRM's host. For example, an exception carrying two
     * certificates gives two entries with the same origin text. Any other error is rethrown so the
     * combined promise fails.
     */
    private static List<ServiceCertificateInfo> processProbeResult(
            PromiseResult<ProbeResult> pr) {

        Exception cause = pr.getError();
        if (cause == null) {
            return Collections.emptyList();
        }
        if (cause instanceof ProbeServicesException) {
            ProbeServicesException pse = (ProbeServicesException)cause;
            String origin = SharedL10N.localize("pairing.srmAt", pse.originSrmUrl.getHost());
            return pse.unverified.stream()
                    .map(ci -> CertInfo.to(origin, ci))
                    .collect(Collectors.toList());
        }
        throw Exceptions.getRuntimeException(cause);
    }

    /**
     * Reaches the SiteManager of the given SRM through its service content. It first probes the
     * pair PSC's host and port to get the PSC certificate, then uses that certificate's thumbprint
     * to probe the services registered at that PSC. Each vmomi call reports its result through a
     * FuturePromise, so the steps run strictly in order.
     */
    static Promise<ProbeResult> probePairPscAndServices(SrmService service, URI pairLsppUrl,
            String pairVcSiteId, String pairVcGuid, Set<CertInfo> verified) {

        return service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .thenApply((ManagedObjectReference smRef) -> (SiteManager)service.createStub(smRef))
            .thenCompose((SiteManager sm) -> {
                FuturePromise<CertificateInfo> ciPromise = new FuturePromise<>();
                sm.probeConnection(pairLsppUrl.getHost(), pairLsppUrl.getPort(), ciPromise);
                return ciPromise.thenCompose((CertificateInfo ci) -> {
                    // The second probe is made against the thumbprint the first probe just
                    // returned, together with the target VC's site ID and GUID.
                    ConnectionSpec spec = new ConnectionSpec(pairLsppUrl.getHost(),
                            pairLsppUrl.getPort(), ci.getThumbprint(),
                            null, pairVcSiteId, pairVcGuid);
                    FuturePromise<ServiceSslInfo[]> sslInfosPromise = new FuturePromise<>();
                    sm.probeConnectionToServices(spec, sslInfosPromise);
                    return sslInfosPromise.thenApply((ServiceSslInfo[] sslInfos) -> {
                        // Collect untrusted certificates that the user has not verified yet
                        Set<CertInfo> unverified = new HashSet<>();
                        // The PSC certificate is keyed by the PSC host, matching the
                        // host/thumbprint pairs that callers put in verified.
                        if (!ci.isIsTrusted()) {
                            CertInfo certInfo = new CertInfo(pairLsppUrl.getHost(), ci.getThumbprint());
                            if (!verified.contains(certInfo)) {
                                unverified.add(certInfo);
                            }
                        }
                        for (ServiceSslInfo info : sslInfos) {
                            for (EndpointSslInfo epInfo : info.getEndpointSslInfo()) {
                                CertificateInfo epCertInfo = epInfo.getCertificateInfo();
                                if (!epCertInfo.isIsTrusted()) {
                                    // Each endpoint reports a full URL; only its host goes into
                                    // the key, so certificates with the same host and thumbprint
                                    // collapse in the set.
                                    String host = URI.create(epInfo.getUrl()).getHost();
                                    CertInfo helper = new CertInfo(host, epCertInfo.getThumbprint());
                                    if (!verified.contains(helper)) {
                                        unverified.add(helper);
                                    }
                                }
                            }
                        }
                        // Throwing here fails the promise with the full set of unverified
                        // certificates and the URL of the SRM that ran the probe, which
                        // processProbeResult uses as the origin.
                        if (!unverified.isEmpty()) {
                            throw new ProbeServicesException(service.getServerUrl(), unverified);
                        }
                        // Reached only when every PSC and endpoint certificate is trusted or
                        // already verified.
                        return new ProbeResult(pairLsppUrl, ci.getThumbprint(), sslInfos);
                    });
                });
            });
    }
}
