/*
 * Pairs or repairs the local HMS with a remote one by starting a pairing task on each side. It
 * logs in to the pair lookup service and builds a pair HMS service from that lookup service's
 * registration. For each side it fetches the LSPP URL and thumbprint that the other side must use,
 * then starts startPair or startRepair on each HMS with the other's LSPP data and VC GUID. The
 * pair task is wrapped as a managed task. When that task settles or cannot be wrapped, the pair
 * service is disposed, followed by the pair token provider. start returns the local task and the
 * managed pair task together.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.utils.HmsPairingUtil;
import com.vmware.dr.client.shared.pairing.utils.LsppUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Pair;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.hms.HmsServiceImpl;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.Collections;

public class PairHmsHelper {
   private final HmsServersView _view;
   private final String _vcGuid;
   private final String _hmsGuid;
   private final String _pairVcGuid;
   private final String _pairHmsGuid;
   private final URI _pairLsppUrl;
   private final String _pairLsppThumbprint;
   private final String _lsppThumbprint;
   private final String _username;
   private final String _password;
   private final boolean _isRepair;

   /**
    * username and password are used only for the pair LSPP login; isRepair picks startRepair over
    * startPair on both sides.
    */
   PairHmsHelper(HmsServersView view,
         String vcGuid, String hmsGuid,
         String pairVcGuid, String pairHmsGuid,
         URI pairLsppUrl, String pairLsppThumbprint,
         String lsppThumbprint, String username, String password,
         boolean isRepair) {
      _view = view;
      _vcGuid = vcGuid;
      _hmsGuid = hmsGuid;
      _pairVcGuid = pairVcGuid;
      _pairHmsGuid = pairHmsGuid;
      _pairLsppUrl = pairLsppUrl;
      _pairLsppThumbprint = pairLsppThumbprint;
      _lsppThumbprint = lsppThumbprint;
      _username = username;
      _password = password;
      _isRepair = isRepair;
   }

   public Promise<ManagedObjectReference[]> start() {
      Promise<RemoteTokenProvider> pairTokenProvider = LsppUtils.getPairTokenProvider(
            _pairLsppUrl, _pairLsppThumbprint, _username, _password);

      // The pair service is built only after login resolves, because it authenticates with that
      // token provider.
      Promise<HmsServiceImpl> pairService = pairTokenProvider.thenCompose(this::getPairService);

      Promise<Pair<URI, String>> lsppDataForPair =
            pairService.thenCompose(pairHmsService ->
                  HmsPairingUtil.getLsppDataForService(
                        pairHmsService, _pairLsppUrl, _pairLsppThumbprint));

      // This side's LSPP data comes from local configuration plus _lsppThumbprint and is handed to
      // the pair HMS below.
      Promise<Pair<URI, String>> lsppDataForThis =
            getThisService().thenCompose(thisService ->
                  HmsPairingUtil.getLsppDataForService(
                        thisService, Config.get().getLsppUrl(), _lsppThumbprint));

      // The local HMS is given the pair's LSPP data and pair VC GUID; pairPair mirrors this with
      // the local data and local VC GUID.
      Promise<ManagedObjectReference> pairThis =
            getThisService()
                  .thenCombineCompose(
                        lsppDataForPair,
                        (thisHmsService, data) ->
                              _isRepair ?
                              HmsPairingUtil.startRepair(
                                    thisHmsService, data.first(), data.second(), _pairVcGuid) :
                              HmsPairingUtil.startPair(
                                    thisHmsService, data.first(), data.second(), _pairVcGuid)
                  );

      Promise<ManagedObjectReference> pairPair =
            pairService.thenCombineCompose(
                  lsppDataForThis,
                  (pairHmsService, data) ->
                        _isRepair ?
                        HmsPairingUtil.startRepair(
                              pairHmsService, data.first(), data.second(), _vcGuid) :
                        HmsPairingUtil.startPair(
                              pairHmsService, data.first(), data.second(), _vcGuid)
            );

      // The pair task reference lives on the pair server, so its stub is created through the pair
      // service before being wrapped; the managed reference is what start returns for the pair
      // side.
      Promise<ManagedObjectReference> monitorPairTaskPromise = pairService
            .thenCombine(pairPair, (service, task) -> (Task)service.createStub(task))
            .thenApply(task -> TaskUtil.toManagedTask(task, Promises::resolve));

      // Dispose the pair service once the pair task has finished (or could not be monitored)
      Promise<Void> disposeTp =
            pairService.thenCombineCompose(
                  monitorPairTaskPromise.materialize(),
                  (service, pr) -> {
                     // If wrapping failed, the service is disposed at once. Otherwise it is
                     // disposed only after monitoring settles, success or failure, so the remote
                     // stub stays usable while the task runs.
                     if(!pr.isSuccessful()) {
                        service.dispose();
                        return Promises.resolve(null);
                     } else {
                        ManagedObjectReference mtRef = pr.getResult();
                        return TasksFacade
                              .monitorCompositeMultiTask(new ManagedObjectReference[]{mtRef})
                              .materialize()
                              .thenApply(unused -> {
                                 service.dispose();
                                 return null;
                              });
                     }
                  }
            );

      // The result of this chain is not kept. The token provider is disposed only after the
      // service that uses it, and only if the login itself succeeded.
      pairTokenProvider.thenCombine(
            disposeTp.materialize(),
            (tp, unused) -> {
               tp.dispose();
               return null;
            });

      // Both tasks are required, so a failure on either side fails start.
      return pairThis.thenCombine(
            monitorPairTaskPromise,
            (thisTask, pairTask) -> new ManagedObjectReference[]{thisTask, pairTask});
   }

   private Promise<HmsService> getThisService() {
      return _view.getHmsBy(_hmsGuid).thenApply(Server::service);
   }

   /**
    * The pair HMS must be the one registered for the pair VC under _pairHmsGuid; a missing or
    * different registration fails with a message naming that GUID.
    */
   private Promise<HmsServiceImpl> getPairService(TokenProvider tp) {
      return LsppUtils.getLsppRegistrations(
            _pairLsppUrl, _pairLsppThumbprint, _pairVcGuid, Collections.emptySet()).thenApply(
            pairVex -> {
               if(pairVex.hms == null ||
                     !_pairHmsGuid.equals(pairVex.hms.getId())) {
                  throw new RuntimeException("HMS Server for guid '" + _pairHmsGuid + "'");
               }
               return LsppUtils.createHmsService(
                     pairVex.hms, tp, null);
            });
   }

}
