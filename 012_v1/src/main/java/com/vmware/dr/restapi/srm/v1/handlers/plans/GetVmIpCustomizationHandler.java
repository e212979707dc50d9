/*
 * Answers a request for the IP customization of one VM in a recovery plan. handle runs
 * asynchronous steps in order: the plan VM lookup, then the protected VM's reference and identity,
 * then the plan's recovery settings mapping for that identity. createResponseEntity then fetches
 * the plan's recovery-site state and the protected VM's properties in parallel and merges them
 * into one response. NIC settings are built by keying every Ethernet card of the protected VM by
 * its device key and attaching primary and secondary IP settings taken from the recovery settings'
 * network infos.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.handlers.plans.vms.settings.IpSettingsProvider;
import com.vmware.dr.restapi.srm.v1.models.IpCustomizationType;
import com.vmware.dr.restapi.srm.v1.models.IpSettings;
import com.vmware.dr.restapi.srm.v1.models.NicSettings;
import com.vmware.dr.restapi.srm.v1.models.VmRecoveryIpCustomizationSettings;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.recovery.RecoverySettingsRepository;
import com.vmware.vim.binding.dr.recovery.VmRecoverySettings;
import com.vmware.vim.binding.dr.vimext.NicInfo;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualEthernetCard;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "getPlanVirtualMachineIpCustomization", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetVmIpCustomizationHandler extends AbstractVmRecoverySettingsHandler
      implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(GetVmIpCustomizationHandler.class);

   /**
    * Both ids are kept by the base class, which exposes them as _planId and _vmId; they are turned
    * into managed object references only when handle runs.
    */
   public GetVmIpCustomizationHandler(String planId, String vmId) {
      super(planId, vmId);
   }

   @Override
   public Promise<VmRecoveryIpCustomizationSettings> handle(
         DrData input,
         SrmHandlerContext context) {
      ManagedObjectReference planRef = VmodlTranslator.stringToMoref(_planId);
      ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(_vmId);
      SrmServersView view = (SrmServersView)context.view();

      // The plan VM info result is discarded, so this first step only orders the chain: the
      // protected VM lookup starts after it completes. The inner lambda keeps protectedVmTuple in
      // scope because its second element (identity) selects the settings mapping and its first
      // element (reference) is needed for the VM property fetch.
      return getRecoveryPlanVmInfo(planRef, vmRef, context)
         .thenCompose(recoveryPlanVmInfo -> getProtectedVmRefAndIdentity(planRef, vmRef, view))
         .thenCompose(protectedVmTuple ->
         // get vm recovery settings for plan and identity of protected vm
            getVmSettingsMapping(planRef, protectedVmTuple.getSecond(), view)
               .thenCompose(
                  // create response for client
                  vmSettingsMapping -> createResponseEntity(
                        vmSettingsMapping,
                        vmRef,
                        planRef,
                        protectedVmTuple.getFirst(),
                        (SrmServersView) context.view())
               )
         );
   }

   /**
    * Both the site-state request and the VM property request start before either is awaited, so
    * they run concurrently; thenCombine builds the response only once both values are available.
    */
   private Promise<VmRecoveryIpCustomizationSettings> createResponseEntity(
         RecoverySettingsRepository.VmSettingsMapping vmSettingsMapping,
         ManagedObjectReference vmRef,
         ManagedObjectReference planRef,
         ManagedObjectReference protectedVmRef,
         SrmServersView view) {
      // List of all fields necessary to calculate VmRecoveryIpCustomizationSettings in parallel
      Promise<Map<ManagedObjectReference,
         PlanUtil.RecoverySitePlanStateInfo>> planRefToStatePromise = PlanUtil
         .getRecoverySitePlanStateInfo(Collections.singleton(planRef), view, false);
      // The same provider that fetches the VM properties is reused inside the combine step to work
      // out whether the guest is Windows from those properties.
      IpSettingsProvider ipSettingsProvider = new IpSettingsProvider(view);
      Promise<IpSettingsProvider.VmInfoDTO> vmInfoPromise = ipSettingsProvider
         .getVmProperties(protectedVmRef);

      // combine all calculations and return final result
      return planRefToStatePromise.thenCombine(
         vmInfoPromise,
         (planRefToState, vmInfo) -> {
            VmRecoverySettings vmRecoverySettings =  vmSettingsMapping.getSettings();
            IpCustomizationType ipCustomizationType = VmodlTranslator.getIpCustomizationType(vmRecoverySettings, vmRef);

            boolean isWindowsGuest = ipSettingsProvider
                  .calculateIsWindowsGuest(vmInfo.productionVmInfo, vmInfo.protectedSiteVm);
            // The state map was requested for this single plan, so it is read back with the same
            // plan reference.
            boolean isRecoverySiteLocal = planRefToState.get(planRef).isRecoverySiteLocal;

            // get protected vm nic IP settings
            List<NicSettings> nicSettingsList =
                  getProtectedVmIPSettings(vmRecoverySettings, protectedVmRef, planRef,
                        isRecoverySiteLocal, vmInfo);

            return new VmRecoveryIpCustomizationSettings()
                  .ipCustomizationType(ipCustomizationType)
                  .isWindowsGuest(isWindowsGuest)
                  .isRecoverySiteLocal(isRecoverySiteLocal)
                  .nicSettings(nicSettingsList);
         });
   }

   /**
    * Every Ethernet card of the protected VM yields exactly one entry, even when no network info
    * matches it; such an entry then carries only its device id. The list order follows HashMap
    * iteration, not device order.
    */
   private List<NicSettings> getProtectedVmIPSettings(
         VmRecoverySettings vmSettings,
         ManagedObjectReference protectedVmRef,
         ManagedObjectReference planRef,
         boolean isRecoverySiteLocal,
         IpSettingsProvider.VmInfoDTO vmInfoData) {
      Map<Integer, NicSettings> deviceIdToNicSettingsMap = new HashMap<>();

      for (VirtualEthernetCard vCard : getNetworkCards(vmInfoData.virtualDevices)) {
         NicSettings settings = new NicSettings();
         settings.setDeviceId(vCard.key);
         // Cards reporting the same key collapse into one entry; the last card seen wins.
         deviceIdToNicSettingsMap.put(settings.getDeviceId(), settings);
      }

      NicInfo[] localNicInfos;
      NicInfo[] remoteNicInfos;
      // The primary and secondary inputs swap with the site. Example: with isRecoverySiteLocal
      // true, remoteNetworkInfo fills the primary IP settings and localNetworkInfo the secondary;
      // with false it is the other way round.
      if (isRecoverySiteLocal) {
         localNicInfos = vmSettings.remoteNetworkInfo;
         remoteNicInfos = vmSettings.localNetworkInfo;
      } else {
         localNicInfos = vmSettings.localNetworkInfo;
         remoteNicInfos = vmSettings.remoteNetworkInfo;
      }
      Map<Integer, NicSettings> deviceIdToNicSettingsMapResult = processNetworkInfos(
            deviceIdToNicSettingsMap, localNicInfos, remoteNicInfos);
      LOGGER.trace("Found {} nic settings for [{}] in plan [{}]",
         deviceIdToNicSettingsMapResult.size(), protectedVmRef, planRef);
      return deviceIdToNicSettingsMapResult.values().stream()
         .collect(Collectors.toList());
   }

   /**
    * Keeps only devices that are VirtualEthernetCard instances; a null array gives an empty list,
    * so a VM with no device data ends up with no NIC settings at all.
    */
   private List<VirtualEthernetCard> getNetworkCards(VirtualDevice[] devices) {
      List<VirtualEthernetCard> ethernetCards = new ArrayList<>();
      if (devices == null) {
         return ethernetCards;
      }
      for (VirtualDevice device : devices) {
         if (device instanceof VirtualEthernetCard) {
            ethernetCards.add((VirtualEthernetCard) device);
         }
      }
      return ethernetCards;
   }

   /**
    * Fills the given map in place and returns it. The early returns skip work when there are no
    * cards, or when both info arrays are empty; ArrayUtils.isEmpty treats null as empty.
    */
   private Map<Integer, NicSettings> processNetworkInfos(
         Map<Integer, NicSettings> nicSettingsMap,
         NicInfo[] localNicInfos,
         NicInfo[] remoteNicInfos) {

      if (MapUtils.isEmpty(nicSettingsMap)) {
         return nicSettingsMap;
      }
      if (ArrayUtils.isEmpty(localNicInfos) && ArrayUtils.isEmpty(remoteNicInfos)) {
         return nicSettingsMap;
      }

      // Local infos feed the primary IP settings and remote infos the secondary ones.
      loadIpSettings(nicSettingsMap, localNicInfos, true);
      loadIpSettings(nicSettingsMap, remoteNicInfos, false);

      return nicSettingsMap;
   }

   /**
    * A null array is still possible here because processNetworkInfos lets through a pair where
    * only one side is empty. Infos whose device id matches no card are ignored, and when several
    * infos share a device id the last one processed replaces the earlier settings.
    */
   private void loadIpSettings(
         Map<Integer, NicSettings> nicSettingsMap,
         NicInfo[] nicInfos,
         boolean local) {
      if (nicInfos == null) {
         return;
      }
      for (NicInfo nicInfo : nicInfos) {
         NicSettings cardSetting = nicSettingsMap.get(nicInfo.deviceId);
         if (cardSetting != null) {
            // Each matching info is translated into a new IpSettings, together with its DNS
            // suffixes converted to a list.
            IpSettings ipSettings = VmodlTranslator.toModelRemoteIPSettings(nicInfo.ipSettings,
                  MixedUtil.toList(nicInfo.getDnsSuffixes()),
                  new IpSettings()
            );
            if (local) {
               cardSetting.setPrimaryIpSettings(ipSettings);
            } else {
               cardSetting.setSecondaryIpSettings(ipSettings);
            }
         }
      }
   }
}
