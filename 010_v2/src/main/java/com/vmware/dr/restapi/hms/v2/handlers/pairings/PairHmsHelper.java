/*
 * Starts a pairing, or a repair of one, on two sides at once: the local HMS found in the view and
 * the peer HMS found through the peer's lookup service. start() logs in to the peer and resolves
 * the peer service. It reads each side's lookup URL and thumbprint through the other side's
 * service, then tells each HMS to pair with the other side's VC. Both returned tasks are wrapped
 * as managed tasks and returned as one array, while the peer service and then its token provider
 * are disposed in the background once the peer task has been monitored to the end.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.HmsPairingUtil;
import com.vmware.dr.restapi.hms.v2.handlers.pairings.utils.LsppUtils;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.hms.HmsServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Pair;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.Collections;

public class PairHmsHelper {
    private final HmsServersView _view;
    private final String _vcGuid;
    private final String _hmsGuid;
    private final String _pairVcGuid;
    private final URI _pairLsppUrl;
    private final String _pairLsppThumbprint;
    private final String _lsppThumbprint;
    private final String _username;
    private final String _password;
    private final boolean _isRepair;

    /**
     * Only stores the arguments, so nothing is contacted until start(); isRepair picks startRepair
     * over startPair for both sides.
     */
    public PairHmsHelper(HmsServersView view, String vcGuid, String hmsGuid, String pairVcGuid, URI pairLsppUrl,
                  String pairLsppThumbprint, String lsppThumbprint, String username, String password, boolean isRepair) {
        _view = view;
        _vcGuid = vcGuid;
        _hmsGuid = hmsGuid;
        _pairVcGuid = pairVcGuid;
        _pairLsppUrl = pairLsppUrl;
        _pairLsppThumbprint = pairLsppThumbprint;
        _lsppThumbprint = lsppThumbprint;
        _username = username;
        _password = password;
        _isRepair = isRepair;
    }

    public Promise<ManagedObjectReference[]> start() {
        // Every peer-side step hangs off this login, so bad credentials or a thumbprint mismatch
        // reject pairService and every promise built from it.
        Promise<RemoteTokenProvider> pairTokenProvider = LsppUtils.getPairTokenProvider(_pairLsppUrl, _pairLsppThumbprint, _username, _password);

        // pairService is reused by several branches below, so the peer HMS is resolved once per
        // start() call.
        Promise<HmsServiceImpl> pairService = pairTokenProvider.thenCompose(this::getPairService);
        Promise<Pair<URI, String>> lsppDataForPair =
                pairService.thenCompose(pairHmsService -> HmsPairingUtil.getLsppDataForService(pairHmsService, _pairLsppUrl, _pairLsppThumbprint));

        // The local side's data is read with the local lookup URL from Config and _lsppThumbprint;
        // this is what the peer is told to pair with.
        Promise<Pair<URI, String>> lsppDataForThis =
                getThisService().thenCompose(thisService -> HmsPairingUtil.getLsppDataForService(thisService, Config.get().getLsppUrl(), _lsppThumbprint));

        // Crosses the data over: the local HMS receives the peer's lookup data and the peer VC
        // guid, mirroring the branch below, which gives the peer the local data and _vcGuid.
        Promise<ManagedObjectReference> pairThis = getThisService()
                .thenCombineCompose(lsppDataForPair, (thisHmsService, data) ->
                        _isRepair
                                ? HmsPairingUtil.startRepair(thisHmsService, data.first(), data.second(), _pairVcGuid)
                                : HmsPairingUtil.startPair(thisHmsService, data.first(), data.second(), _pairVcGuid));

        Promise<ManagedObjectReference> pairPair = pairService.thenCombineCompose(lsppDataForThis, (pairHmsService, data) ->
                _isRepair
                        ? HmsPairingUtil.startRepair(pairHmsService, data.first(), data.second(), _vcGuid)
                        : HmsPairingUtil.startPair(pairHmsService, data.first(), data.second(), _vcGuid));

        // Each task moref is stubbed through the same service that created it, so the local task
        // is bound to the local service and the peer task to the peer connection.
        Promise<ManagedObjectReference> monitorPairTaskPromise = getThisService()
                .thenCombine(pairThis, (thisService, task) -> (Task) thisService.createStub(task))
                .thenApply(task -> TaskUtil.toManagedTask(task, Promises::resolve));

        Promise<ManagedObjectReference> monitorPeerPairTaskPromise = pairService
                .thenCombine(pairPair, (service, task) -> (Task) service.createStub(task))
                .thenApply(task -> TaskUtil.toManagedTask(task, Promises::resolve));

        // Dispose the pair service once the peer task has finished (or failed to start)
        Promise<Void> disposeTp = pairService.thenCombineCompose(monitorPeerPairTaskPromise.materialize(), (service, pr) -> {
            // The peer task was materialized, so a failed start also reaches this point; the
            // service is disposed at once because there is no task to monitor.
            if (!pr.isSuccessful()) {
                service.dispose();
                return Promises.resolve(null);
            }

            ManagedObjectReference mtRef = pr.getResult();

            // Disposal waits until the composite task finishes, success or failure, so the peer
            // connection stays open while the task is being watched.
            return TasksFacade.monitorCompositeMultiTask(new ManagedObjectReference[]{mtRef}).materialize().thenApply((Object pr2) -> {
                service.dispose();
                return null;
            });
        });
        // The token provider is disposed only after disposeTp settles, so the login outlives the
        // service that used it; this promise is not returned, so callers do not wait for cleanup.
        pairTokenProvider.thenCombine(disposeTp.materialize(), (tp, pr) -> {
            tp.dispose();
            return null;
        });

        // Resolves to {local task, peer task}; it rejects if either side failed, while the cleanup
        // above still runs.
        return monitorPairTaskPromise.thenCombine(monitorPeerPairTaskPromise, (thisTask, pairTask) -> new ManagedObjectReference[]{thisTask, pairTask});
    }

    private Promise<HmsService> getThisService() {
        // Each call looks the HMS up in the view again, so the three callers in start() each get
        // their own lookup.
        return _view.getHmsBy(_hmsGuid).thenApply(Server::service);
    }

    private Promise<HmsServiceImpl> getPairService(TokenProvider tp) {
        // Looks up the registrations of the peer VC with no extra filter; a VC with no HMS
        // registered fails here with a localized not-found error that names the VC.
        return LsppUtils.getLsppRegistrations(_pairLsppUrl, _pairLsppThumbprint, _pairVcGuid, Collections.emptySet())
                .thenApply(pairVex -> {
                    if (pairVex.hms == null) {
                        throw new RuntimeException(HmsL10N.localize("hmsServer.notFound", pairVex.vc.getId()));
                    }

                    // The peer service is bound to the token provider of this start() call, which
                    // start() disposes later.
                    return LsppUtils.createHmsService(pairVex.hms, tp, null);
                });
    }
}
