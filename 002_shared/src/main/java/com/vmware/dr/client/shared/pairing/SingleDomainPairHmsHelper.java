/*
 * Starts HMS pairing, or repair when isRepair is set, on both sides: each HMS is told about the
 * other using the other's LSPP data and VC GUID. start looks up both services, fetches LSPP data
 * for each through the configured LSPP URL and the given thumbprint, then issues the two calls
 * crosswise. It returns both task references once both have been issued.
 */
package com.vmware.dr.client.shared.pairing;

import com.vmware.dr.client.shared.pairing.utils.HmsPairingUtil;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Pair;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;

public class SingleDomainPairHmsHelper {
   private final HmsServersView _view;
   private final String _vcGuid;
   private final String _hmsGuid;
   private final String _pairVcGuid;
   private final String _pairHmsGuid;
   private final String _lsppThumbprint;
   private final boolean _isRepair;

   SingleDomainPairHmsHelper(HmsServersView view,
      String vcGuid,
      String hmsGuid,
      String pairVcGuid,
      String pairHmsGuid,
      String lsppThumbprint,
      boolean isRepair) {
      this._view = view;
      this._vcGuid = vcGuid;
      this._hmsGuid = hmsGuid;
      this._pairVcGuid = pairVcGuid;
      this._pairHmsGuid = pairHmsGuid;
      this._lsppThumbprint = lsppThumbprint;
      this._isRepair = isRepair;
   }

   /**
    * Element 0 is the task on this HMS; element 1 is the pair HMS task after
    * TaskUtil.toManagedTask has wrapped it. Neither side's start call waits for the other side's.
    */
   public Promise<ManagedObjectReference[]> start() {
      Promise<HmsService> thisService = getHmsService(_hmsGuid);
      Promise<HmsService> pairService = getHmsService(_pairHmsGuid);

      Promise<Pair<URI, String>> lsppDataForPair = pairService
         .thenCompose(pairHmsService -> HmsPairingUtil.getLsppDataForService(
            pairHmsService,
            Config.get().getLsppUrl(),
            _lsppThumbprint
         ));
      Promise<Pair<URI, String>> lsppDataForThis = thisService
         .thenCompose(thisHmsService -> HmsPairingUtil.getLsppDataForService(
            thisHmsService,
            Config.get().getLsppUrl(),
            _lsppThumbprint
         ));

      // This HMS receives the pair's LSPP data and the pair VC GUID; the same thumbprint is used
      // for both LSPP lookups.
      Promise<ManagedObjectReference> pairThis = thisService.thenCombineCompose(lsppDataForPair,
         (thisHmsService, data) -> (_isRepair) ?
            HmsPairingUtil.startRepair(thisHmsService, data.first(), data.second(), _pairVcGuid) :
            HmsPairingUtil.startPair(thisHmsService, data.first(), data.second(), _pairVcGuid)
      );
      Promise<ManagedObjectReference> pairPair = pairService.thenCombineCompose(lsppDataForThis,
         (pairHmsService, data) -> (_isRepair) ?
            HmsPairingUtil.startRepair(pairHmsService, data.first(), data.second(), _vcGuid) :
            HmsPairingUtil.startPair(pairHmsService, data.first(), data.second(), _vcGuid)
      );

      // The pair task reference belongs to the pair HMS, so its stub is created through
      // pairService before being handed to toManagedTask.
      Promise<ManagedObjectReference> monitorPairTaskPromise =
         pairService.thenCombine(pairPair, (service, task) -> (Task) service.createStub(task))
            .thenApply(task -> TaskUtil.toManagedTask(task, Promises::resolve));

      return pairThis.thenCombine(monitorPairTaskPromise,
         (thisTask, pairTask) -> new ManagedObjectReference[] { thisTask, pairTask});
   }

   /**
    * Each call does a fresh lookup in the view; start calls it once per side and reuses the
    * resulting promises.
    */
   private Promise<HmsService> getHmsService(String hmsGuid) {
      return _view.getHmsBy(hmsGuid).thenApply(Server::service);
   }
}
