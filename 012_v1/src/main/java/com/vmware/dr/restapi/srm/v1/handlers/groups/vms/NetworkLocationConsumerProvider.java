/*
 * Produces the three asynchronous consumers that fill one VmProtectionNetwork for a single
 * Ethernet card. The common one sets the index and device key, the source one sets the protected
 * network's name and NSX flag, and the third sets the target. The target consumer prefers the
 * replicated VM's recorded recovery device with the same key; only when there is no replicated VM
 * does it fall back to the network mapping recommendation. Every lookup is wrapped in a promise of
 * a consumer, and the no-op consumer stands in whenever nothing applies, so the caller's fold
 * always receives three consumers.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionNetwork;
import com.vmware.dr.restapi.srm.v2.utils.NetworkUtil;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.vimext.DeviceInfo;
import com.vmware.vim.binding.dr.vimext.NetworkDeviceBackingLocator;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;

import java.util.Arrays;
import java.util.function.Consumer;

public class NetworkLocationConsumerProvider {
   /**
    * Localization key for the name shown when the card's source network could not be resolved.
    */
   private static final String SOURCE_NOT_FOUND_KEY = "nameNotFound";

   /**
    * Shared no-op used when there is nothing to set, leaving the model's fields at their defaults.
    */
   private static final Consumer<VmProtectionNetwork> EMPTY_CONSUMER = spec -> { };

   /**
    * Needs no lookup, so it resolves at once; index is the 1-based card position counted by the
    * caller, and key ties the entry back to the device.
    */
   static Promise<Consumer<VmProtectionNetwork>> getCommonConsumer(
           VirtualDevice device, int index) {
      return Promises.resolve((Consumer<VmProtectionNetwork>) network -> {
         network.setEditable(true);
         network.setIndex(index);
         network.setKey(device.key);
      });
   }

   static Promise<Consumer<VmProtectionNetwork>> getSourceNetworkConsumer(SrmServersView srmServers,
                                               ManagedObjectReference protectedVm, ManagedObjectReference sourceNetwork) {
      // Without a protected VM, no source fields are filled.
      if (protectedVm == null) {
         return Promises.resolve(EMPTY_CONSUMER);
      }

      // A null source network gets the localized placeholder name instead of a name lookup.
      Promise<String> sourceNetworkNamePromise =
              (sourceNetwork == null) ? Promises.resolve(SrmL10N.localize(SOURCE_NOT_FOUND_KEY)) :
              ManagedObjectUtil.getName(srmServers, sourceNetwork);

      Promise<Boolean> isPortGroupNsxBacked = NetworkUtil.isNsxBacked(sourceNetwork, srmServers);

      return sourceNetworkNamePromise.thenCombine(isPortGroupNsxBacked,
                     (sourceName, isNsxBacked) -> poolLocation -> {
         poolLocation.setSource(VmodlTranslator.morefToString(sourceNetwork));
         poolLocation.setSourceName(sourceName);
         poolLocation.setSourceNetworkNsxBacked(isNsxBacked);
      });
   }

   static Promise<Consumer<VmProtectionNetwork>> getTargetNetworkConsumer(SrmServersView srmServers,
                                                                           ManagedObjectReference replicatedVm,
                                                                           InventoryMapper.MappingRecommendation mappingRecommendation,
                                                                           VirtualDevice device,
                                                                           ManagedObjectReference sourceNetwork) {
      // When a replicated VM exists, its recorded protected devices decide the target, and the
      // mapping recommendation is used only to compute the two flags.
      if (replicatedVm != null) {
         Promise<DeviceInfo[]> replicatedDevices = PCUtil.tryRetrieveProperty(srmServers, replicatedVm,
                 PROTECTED_VM.RECOVERY_LOCATION_DETAILS_.PROTECTED_DEVICE,
                 PcResultErrorHandlers.checkNoPermissionError());
         return replicatedDevices.thenCompose(devices -> {

            if (devices == null) {
               return Promises.resolve(EMPTY_CONSUMER);
            }

            for (DeviceInfo deviceInfo : devices) {
               // Matches the recovery device to this card by its numeric device key; the first
               // match returns, and no match falls through to the no-op.
               if (deviceInfo.key != device.key) {
                  continue;
               }
               // The matched entry's backing is cast to NetworkDeviceBackingLocator, so any other
               // backing type throws ClassCastException here.
               NetworkDeviceBackingLocator networkLocator =
                  (NetworkDeviceBackingLocator) deviceInfo.backing;

               Promise<String> targetNetworkNamePromise = Promises.resolve(null);

               // Only distributed portgroups are checked for NSX backing, and every other network
               // reports false; a null network also keeps the name null.
               Promise<Boolean> isPortGroupNsxBacked = Promises.resolve(false);
               if (networkLocator.network != null) {
                  targetNetworkNamePromise = ManagedObjectUtil.getName(srmServers, networkLocator.network);

                  if ("DistributedVirtualPortgroup".equals(networkLocator.network.getType())) {
                     isPortGroupNsxBacked = NetworkUtil.isNsxBacked(networkLocator.network,
                             srmServers);
                  }
               }

               return targetNetworkNamePromise.thenCombine(isPortGroupNsxBacked,
                       (name, isNsxBacked) -> network -> {
                  network.setTarget(VmodlTranslator.morefToString(networkLocator.network));
                  network.setTargetName(name);
                  network.setTargetNetworkNsxBacked(isNsxBacked);

                  boolean hasInventoryMapping = false;
                  boolean isInventoryMappedTarget = false;

                  // Both flags are written only when recommendations exist. With source A mapped
                  // to B, a device target of B sets the mapped-target flag true and the
                  // has-mapping flag true, while a target of C gives false and true.
                  if (mappingRecommendation != null && mappingRecommendation.networkRecommendations != null) {
                     isInventoryMappedTarget = Arrays.stream(mappingRecommendation.networkRecommendations)
                                    .filter(s -> s.primaryNetwork.equals(sourceNetwork))
                                    .filter(s -> s.secondaryNetwork != null)
                                    .anyMatch(s -> s.secondaryNetwork.equals(networkLocator.network));
                     network.setIsInventoryMappedTarget(isInventoryMappedTarget);

                     hasInventoryMapping = Arrays.stream(mappingRecommendation.networkRecommendations)
                                     .filter(s -> s.primaryNetwork.equals(sourceNetwork))
                                    .anyMatch(s -> s.secondaryNetwork != null);
                     network.setSourceHasInventoryMapping(hasInventoryMapping);
                  }
               });
            }
            return Promises.resolve(EMPTY_CONSUMER);
         });
      }

      // no replicated VM: take the target from the inventory mapping
      if (mappingRecommendation != null && mappingRecommendation.networkRecommendations != null) {
         for (InventoryMapper.NetworkRecommendation nr : mappingRecommendation.networkRecommendations) {
            // Recommendations are matched by reference value only, not by type, and a null source
            // network matches nothing; the first matching entry decides the result.
            if (sourceNetwork == null || !nr.primaryNetwork.getValue().equals(sourceNetwork.getValue())) {
               continue;
            }

            Promise<String> targetNetworkNamePromise = Promises.resolve(null);
            Promise<Boolean> isPortGroupNsxBacked = Promises.resolve(false);
            if (nr.secondaryNetwork != null) {
               targetNetworkNamePromise = ManagedObjectUtil.getName(srmServers, nr.secondaryNetwork);
               if ("DistributedVirtualPortgroup".equals(nr.secondaryNetwork.getType())) {
                  isPortGroupNsxBacked = NetworkUtil.isNsxBacked(nr.secondaryNetwork,
                          srmServers);
               }
            }

            return targetNetworkNamePromise.thenCombine(isPortGroupNsxBacked,
                    (name, isNsxBacked) -> network -> {
               network.setTarget(VmodlTranslator.morefToString(nr.secondaryNetwork));
               network.setTargetName(name);
               network.setTargetNetworkNsxBacked(isNsxBacked);
               // Without a replicated VM the target comes from the recommendation itself, so both
               // flags simply reflect whether it names a secondary network.
               network.setSourceHasInventoryMapping(nr.secondaryNetwork != null);
               network.setIsInventoryMappedTarget(nr.secondaryNetwork != null);
            });
         }
      }
      return Promises.resolve(EMPTY_CONSUMER);
   }
}
