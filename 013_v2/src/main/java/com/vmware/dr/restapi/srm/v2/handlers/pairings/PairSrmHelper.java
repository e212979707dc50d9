/*
 * Pairs the local SRM server with a remote one, or re-pairs them, as one chain of asynchronous
 * steps. It first reads both sites' lookup-service registrations. In parallel it probes
 * certificates in both directions. It then opens a temporary connection to the remote SRM and
 * creates a solution user on each side from the other side's probe result. Only after both
 * solution users exist does it ask the local site manager to pair, or to reconfigure the existing
 * connection, and the temporary remote service and token provider are disposed once that outcome
 * settles.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.CertInfo;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.LsppUtils;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.ServiceSslInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.Collections;
import java.util.Set;

class PairSrmHelper {
    private final SrmServersView _view;
    private final String _vcGuid;
    private final String _pairVcGuid;
    private final String _srmGuid;
    private final String srmExtKey;
    /**
     * Remote lookup service endpoint and its expected thumbprint, used both to list the remote
     * registrations and to obtain a token with the given credentials.
     */
    private final URI _pairLsppUrl;
    private final String _pairLsppThumbprint;
    private final String _username;
    private final String _password;
    /**
     * Certificates the caller has already accepted; only the pair-side probe consults it, so any
     * other untrusted certificate found there fails the whole operation.
     */
    private final Set<CertInfo> _verified;
    /**
     * Chooses reconfigureConnection on the existing pair instead of pairSrm as the final call.
     */
    private final boolean _isRepair;

    /**
     * Stores every argument as given, with no validation; no remote call happens until start().
     */
    public PairSrmHelper(
        SrmServersView view,
        String vcGuid,
        String pairVcGuid,
        String srmGuid,
        String srmExtKey,
        URI pairLsppUrl,
        String pairLsppThumbprint,
        String username,
        String password,
        Set<CertInfo> verified,
        boolean isRepair
    ) {
        _view = view;
        _vcGuid = vcGuid;
        _pairVcGuid = pairVcGuid;
        _srmGuid = srmGuid;
        this.srmExtKey = srmExtKey;
        _pairLsppUrl = pairLsppUrl;
        _pairLsppThumbprint = pairLsppThumbprint;
        _username = username;
        _password = password;
        _verified = verified;
        _isRepair = isRepair;
    }

    /**
     * Resolves to the managed object reference returned by the site manager; any failing step,
     * such as a probe that finds unverified certificates, fails this promise.
     */
    public Promise<ManagedObjectReference> start() {
        Promise<LsppUtils.VcAndExtensions> thisVcAndSrm = listThisLsppServices();
        Promise<LsppUtils.VcAndExtensions> pairVcAndSrm = listPairLsppServices();

        // Probing this side needs both registrations, because the remote SRM registration
        // identifies the server that performs the probe.
        Promise<ProbeResult> probeThis = thisVcAndSrm.thenCombineCompose(pairVcAndSrm, this::probeThisServices);
        // Pair-side probing needs only the remote registrations, so it runs alongside the local
        // probe.
        Promise<ProbeResult> probePair = pairVcAndSrm.thenCompose(this::probePairServices);

        // Token provider for the remote lookup service; it is shared with the remote
        // SrmServiceImpl below and disposed at the end.
        Promise<RemoteTokenProvider> pairTokenProvider = createPairTokenProvider();
        Promise<SrmServiceImpl> pairSrmService = pairVcAndSrm.thenCombine(pairTokenProvider,
            (pairVex, pairTp) -> LsppUtils.createSrmService(getSrm(pairVex), pairTp)
        );

        Promise<SrmService> thisSrmService = getThisService();
        // Solution user for this SRM, built from the pair's VC and SRM registrations and from the
        // result of probing the pair side from here.
        Promise<Void> createSuForThis = thisSrmService.thenCombineCompose(pairSrmService,
            (thisService, pairService) ->
            pairVcAndSrm.thenCombineCompose(probePair, (pairVex, pr) -> {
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
            })
        );
        // Mirror of the step above with the two services swapped; its probe result comes from the
        // remote SRM probing this site's lookup service, so pr.pairLsppUrl here is this site's
        // URL.
        Promise<Void> createSuForPair = thisSrmService.thenCombineCompose(pairSrmService,
            (thisService, pairService) ->
            thisVcAndSrm.thenCombineCompose(probeThis, (thisVex, pr) -> {
                CreateSrmSolutionUser createSu = new CreateSrmSolutionUser(
                    pairService,
                    thisService,
                    thisVex.vc,
                    getSrm(thisVex),
                    pr.pairLsppUrl,
                    pr.pairLsppThumbprint,
                    pr.pairServicesSslInfos
                );
                return createSu.start();
            })
        );

        // Waits for both solution users before touching the site manager; the final call reuses
        // the pair-side probe result and the remote VC's site id.
        Promise<ManagedObjectReference> result = createSuForThis.thenCombineCompose(createSuForPair, (unused1, unused2) ->
            probePair.thenCombineCompose(pairVcAndSrm, (pr, pairVex) -> {
                return _isRepair
                    ? startRepair(pr.pairLsppUrl, pr.pairLsppThumbprint, pr.pairServicesSslInfos, pairVex.vc.getSiteId())
                    : startPair(pr.pairLsppUrl, pr.pairLsppThumbprint, pr.pairServicesSslInfos, pairVex.vc.getSiteId());
            })
        );
        // Cleanup chain that is not returned. materialize lets each step run even if the previous
        // one failed, so the remote service and then the token provider are disposed after the
        // result settles; if pairSrmService itself failed, the chain still goes on to dispose the
        // token provider.
        result
            .materialize()
            .thenCombine(pairSrmService, (unused, service) -> {
                service.dispose();
                return null;
            })
            .materialize()
            .thenCombine(pairTokenProvider, (unused, tp) -> {
                tp.dispose();
                return null;
            });
        return result;
    }

    /**
     * Local registrations come from the configured local lookup service, filtered to this VC and
     * this SRM's guid.
     */
    private Promise<LsppUtils.VcAndExtensions> listThisLsppServices() {
        return LsppUtils.getLsppRegistrations(
            Config.get().getLsppUrl(),
            Config.get().getLsppThumbprint(),
            _vcGuid,
            Collections.singleton(_srmGuid)
        );
    }

    /**
     * Remote registrations are found by the SRM extension key, because no remote SRM guid is held.
     */
    private Promise<LsppUtils.VcAndExtensions> listPairLsppServices() {
        return LsppUtils.getSrmLsppRegByExtKey(_pairLsppUrl, _pairLsppThumbprint, _pairVcGuid, srmExtKey);
    }

    /**
     * Takes the first SRM registration; an empty set makes next() throw NoSuchElementException
     * inside the calling callback.
     */
    private LsppService getSrm(LsppUtils.VcAndExtensions vex) {
        return vex.srms.iterator().next();
    }

    private Promise<RemoteTokenProvider> createPairTokenProvider() {
        return LsppUtils.getPairTokenProvider(_pairLsppUrl, _pairLsppThumbprint, _username, _password);
    }

    private Promise<ProbeResult> probeThisServices(LsppUtils.VcAndExtensions thisVex, LsppUtils.VcAndExtensions pairVex) {
        return ProbeServicesRequestHandler.probeThis(
            _view,
            thisVex.vc,
            _srmGuid,
            pairVex.srms.iterator().next(),
            _pairLsppUrl,
            _pairLsppThumbprint,
            _username,
            _password
        );
    }

    private Promise<ProbeResult> probePairServices(LsppUtils.VcAndExtensions pairVex) {
        return ProbeServicesRequestHandler.probePair(
            _view,
            _srmGuid,
            pairVex.vc,
            pairVex.srms.iterator().next(),
            _pairLsppUrl,
            _pairLsppThumbprint,
            _username,
            _password,
            _verified
        );
    }

    /**
     * Queries the view afresh on every call, so start() and startPair or startRepair each do their
     * own lookup.
     */
    private Promise<SrmService> getThisService() {
        return _view.getSrmBy(_srmGuid).thenApply(Server::service);
    }

    /**
     * Builds the connection spec from the remote lookup service host and port (getPort() gives -1
     * when the URI has no port), the probed thumbprint and SSL infos, then calls pairSrm with a
     * FuturePromise as its callback.
     */
    private Promise<ManagedObjectReference> startPair(
        URI pairLsppUrl,
        String pairLsppThumbprint,
        ServiceSslInfo[] sslInfos,
        String pairVcSiteId) {
        return getThisService()
            .thenCompose(service ->
                service.getContent()
                    .thenApply(ServiceInstanceContent::getSiteManager)
                    .<com.vmware.vim.binding.dr.site.SiteManager>thenApply(service::createStub)
                    .thenCompose(sm -> {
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
     * Uses the same spec as startPair but reconfigures the existing pairing; the current pair
     * server reference is read from this SRM's pair setup while the site manager stub is fetched.
     */
    private Promise<ManagedObjectReference> startRepair(
        URI pairLsppUrl,
        String pairLsppThumbprint,
        ServiceSslInfo[] sslInfos,
        String pairVcSiteId) {

        Promise<ManagedObjectReference> rsPromise = _view.getSrmBy(_srmGuid)
            .thenCompose(SrmServer::getPair)
            .thenApply(PairSetup::pairServerVmomiRef);

        return getThisService()
            .thenCompose(service ->
                service.getContent()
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
