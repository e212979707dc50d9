/*
 * Probes the lookup service and registered services of one site through an SRM site manager and
 * reports their certificates. probePair uses the local SRM to probe the remote lookup service,
 * whose URL it learns from the remote SRM, and rejects untrusted certificates the caller has not
 * verified. probeThis works the other way: the remote SRM probes the local lookup service and
 * accepts whatever it finds. Both open a temporary token provider and remote SrmServiceImpl and
 * dispose them once they are no longer needed.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.CertInfo;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.LsppUtils;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.site.CertificateInfo;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.EndpointSslInfo;
import com.vmware.vim.binding.dr.site.ServiceSslInfo;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

/**
 * Probes thumbprints for PSC and services.
 */
public class ProbeServicesRequestHandler {

    /**
     * The remote SRM is only asked for its own lookup service URL; the probe itself runs on this
     * SRM against the URL the remote SRM reports, not against the pairLsppUrl argument.
     */
    static Promise<ProbeResult> probePair(
        SrmServersView view,
        String srmGuid,
        LsppService pairVcReg,
        LsppService pairSrmReg,
        URI pairLsppUrl,
        String pairLsppThumbprint,
        String username,
        String password,
        Set<CertInfo> verified) {

        Promise<SrmService> thisServicePromise = view.getSrmBy(srmGuid).thenApply(Server::service);

        Promise<RemoteTokenProvider> tpPromise = LsppUtils.getPairTokenProvider(pairLsppUrl, pairLsppThumbprint, username, password);
        Promise<SrmServiceImpl> pairServicePromise = tpPromise.thenApply(tp -> LsppUtils.createSrmService(pairSrmReg, tp));
        Promise<URI> pairLsppUrlPromise = pairServicePromise.thenCompose(LsppUtils::getOwnLsppUrl);
        // Disposal follows the URL lookup rather than the probe, because the remote service is not
        // used afterwards; materialize lets the token provider be disposed even when service
        // creation or the lookup failed.
        pairLsppUrlPromise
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

        // The probe starts only once both this SRM's service and the remote lookup URL are
        // available.
        return thisServicePromise.thenCombineCompose(pairLsppUrlPromise, (service, url) ->
            probePairPscAndServices(service, url, pairVcReg.getSiteId(), pairVcReg.getId(), verified)
        );
    }

    /**
     * Here the remote SRM probes this site's lookup service, at the URL this SRM reports for
     * itself.
     */
    static Promise<ProbeResult> probeThis(
        SrmServersView view,
        LsppService vcReg,
        String srmGuid,
        LsppService pairSrmReg,
        URI pairLsppUrl,
        String pairLsppThumbprint,
        String username,
        String password
    ) {
        Promise<SrmService> thisServicePromise = view.getSrmBy(srmGuid).thenApply(Server::service);
        Promise<RemoteTokenProvider> tpPromise = LsppUtils.getPairTokenProvider(pairLsppUrl, pairLsppThumbprint, username, password);
        Promise<SrmServiceImpl> pairServicePromise = tpPromise.thenApply(tp -> LsppUtils.createSrmService(pairSrmReg, tp));
        Promise<URI> thisLsppUrlPromise = thisServicePromise.thenCompose(LsppUtils::getOwnLsppUrl);

        Promise<ProbeResult> probeThisPromise = pairServicePromise
            .thenCombineCompose(
                thisLsppUrlPromise,
                (service, url) -> probeThisPscAndServices(service, url, vcReg.getSiteId(), vcReg.getId())
            );

        // The remote service performs the probe, so disposal waits for the probe result rather
        // than for the URL.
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
     * Two round trips: probeConnection returns the lookup service certificate, whose thumbprint
     * goes into the spec for probeConnectionToServices together with null SSL infos and the pair
     * VC's site id and guid.
     */
    static Promise<ProbeResult> probePairPscAndServices(
        SrmService service,
        URI pairLsppUrl,
        String pairVcSiteId,
        String pairVcGuid,
        Set<CertInfo> verified
    ) {
        return service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .<com.vmware.vim.binding.dr.site.SiteManager>thenApply(service::createStub)
            .thenCompose(sm -> {
                FuturePromise<CertificateInfo> ciPromise = new FuturePromise<>();
                sm.probeConnection(pairLsppUrl.getHost(), pairLsppUrl.getPort(), ciPromise);
                return ciPromise.thenCompose(ci -> {
                    ConnectionSpec spec = new ConnectionSpec(pairLsppUrl.getHost(), pairLsppUrl.getPort(), ci.getThumbprint(), null, pairVcSiteId, pairVcGuid);
                    FuturePromise<ServiceSslInfo[]> sslInfosPromise = new FuturePromise<>();
                    sm.probeConnectionToServices(spec, sslInfosPromise);
                    return sslInfosPromise.thenApply(sslInfos -> {
                        // Collects every untrusted certificate not already in verified, so one
                        // exception reports all of them. Example: an untrusted lookup certificate
                        // (h, T) that is already in verified, plus an untrusted endpoint on host x
                        // that is not, leaves only x's entry here.
                        Set<CertInfo> unverified = new HashSet<>();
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
                                    // Endpoint certificates are keyed by the host parsed from the
                                    // endpoint URL, not by the full URL.
                                    String host = URI.create(epInfo.getUrl()).getHost();
                                    CertInfo helper =
                                        new CertInfo(host, epCertInfo.getThumbprint());
                                    if (!verified.contains(helper)) {
                                        unverified.add(helper);
                                    }
                                }
                            }
                        }
                        if (!unverified.isEmpty()) {
                            // Thrown inside thenApply with this SRM's server URL, so the returned
                            // promise carries the exception instead of a ProbeResult.
                            throw new ProbeServicesException(service.getServerUrl(), unverified);
                        }
                        // The result keeps the thumbprint observed by the probe, which later goes
                        // into ConnectionSpec in place of the caller's pairLsppThumbprint.
                        return new ProbeResult(pairLsppUrl, ci.getThumbprint(), sslInfos);
                    });
                });
            });
    }

    /**
     * Runs the same two probes against this site's lookup service without any trust check, so a
     * ProbeResult is produced whatever trust flags come back.
     */
    static Promise<ProbeResult> probeThisPscAndServices(
        SrmService service,
        URI thisLsppUrl,
        String thisVcSiteId,
        String thisVcGuid
    ) {
        return service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .<com.vmware.vim.binding.dr.site.SiteManager>thenApply(service::createStub)
            .thenCompose(sm -> {
                FuturePromise<CertificateInfo> ciPromise = new FuturePromise<>();
                sm.probeConnection(thisLsppUrl.getHost(), thisLsppUrl.getPort(), ciPromise);
                return ciPromise.thenCompose(ci -> {
                    ConnectionSpec spec = new ConnectionSpec(thisLsppUrl.getHost(), thisLsppUrl.getPort(), ci.getThumbprint(), null, thisVcSiteId, thisVcGuid);
                    FuturePromise<ServiceSslInfo[]> sslInfosPromise = new FuturePromise<>();
                    sm.probeConnectionToServices(spec, sslInfosPromise);
                    return sslInfosPromise.thenApply(sslInfos -> new ProbeResult(thisLsppUrl, ci.getThumbprint(), sslInfos));
                });
            });
    }
}
