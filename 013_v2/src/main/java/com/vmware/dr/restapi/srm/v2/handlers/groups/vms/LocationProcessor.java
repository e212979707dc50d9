/*
 * Builds the location data shown for a protected VM and turns edited settings back into
 * placeholder VM locations. For the folder, resource pool and compute resource, three
 * asynchronously produced consumers (common, source and target) are folded into one fresh
 * VmProtectionLocation. For networks, one property-collector query gathers the VM's devices
 * together with the portgroups and opaque networks it is attached to. Each Ethernet card's backing
 * is then mapped to a source network, and one VmProtectionNetwork is built per card in the same
 * consumer-fold style. In the other direction, processLocation resolves the target strings into
 * folder and resource pool references, and processNetworks turns the network settings into
 * DeviceInfo entries.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultErrorHandlers;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.srm.v2.models.VmProtectionLocation;
import com.vmware.dr.restapi.srm.v2.models.VmProtectionNetwork;
import com.vmware.dr.restapi.srm.v2.models.VmProtectionSettings;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.vimext.DeviceInfo;
import com.vmware.vim.binding.dr.vimext.NetworkDeviceBackingLocator;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.OpaqueNetwork;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualEthernetCard;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public class LocationProcessor {

   /**
    * Resolves once the three consumer promises have been folded into one new location object. The
    * common consumer gets the replicated VM and the folder mapping, the source consumer only the
    * protected VM, and the target consumer both the replicated VM and the mapping.
    */
   public static Promise<VmProtectionLocation> getFolder(SrmServersView srmServers,
                           ManagedObjectReference protectedVm,
                           ManagedObjectReference replicatedVm,
                           InventoryMapper.MappingRecommendation folderMapping) {

      Promise<Consumer<VmProtectionLocation>> commonFolderConsumer =
         FolderLocationConsumerProvider.getCommonConsumer(replicatedVm, folderMapping);
      Promise<Consumer<VmProtectionLocation>> sourceConsumer =
         FolderLocationConsumerProvider.getSourceFolderConsumer(srmServers, protectedVm);
      Promise<Consumer<VmProtectionLocation>> targetFolderConsumer =
         FolderLocationConsumerProvider.getTargetFolderConsumer(srmServers, replicatedVm, folderMapping);

      VmProtectionLocation folder = new VmProtectionLocation();

      return Streams.from(commonFolderConsumer, sourceConsumer, targetFolderConsumer)
                    .reduce(folder, ((data, consumer) -> {
                       consumer.accept(data);
                       return data;
                    }));
   }

   /**
    * Same fold as for the folder, using the resource pool providers; the mapping goes to both the
    * common and the target consumer.
    */
   public static Promise<VmProtectionLocation> getResourcePool(SrmServersView srmServers,
                                          ManagedObjectReference protectedVm,
                                          ManagedObjectReference replicatedVm,
                                          InventoryMapper.MappingRecommendation resourcePoolMapping) {
      Promise<Consumer<VmProtectionLocation>> commonResourcePoolConsumer =
         ResourcePoolLocationConsumerProvider.getCommonConsumer(replicatedVm, resourcePoolMapping);
      Promise<Consumer<VmProtectionLocation>> sourceConsumer =
         ResourcePoolLocationConsumerProvider.getSourceResourcePoolConsumer(srmServers, protectedVm);
      Promise<Consumer<VmProtectionLocation>> targetConsumer =
         ResourcePoolLocationConsumerProvider.getTargetResourcePoolConsumer(srmServers, replicatedVm,
                                                                            resourcePoolMapping);

      VmProtectionLocation resourcePool = new VmProtectionLocation();

      return Streams.from(commonResourcePoolConsumer, sourceConsumer, targetConsumer)
                    .reduce(resourcePool, ((data, consumer) -> {
                       consumer.accept(data);
                       return data;
                    }));
   }

   /**
    * Same fold again, but here the common consumer gets only the replicated VM, and the
    * resourcePoolMapping argument reaches only the target consumer.
    */
   public static Promise<VmProtectionLocation> getComputeResource(SrmServersView srmServers,
                                          ManagedObjectReference protectedVm,
                                          ManagedObjectReference replicatedVm,
                                          InventoryMapper.MappingRecommendation resourcePoolMapping) {
      Promise<Consumer<VmProtectionLocation>> commonResourcePoolConsumer =
         ComputeResourceConsumerProvider.getCommonConsumer(replicatedVm);
      Promise<Consumer<VmProtectionLocation>> sourceConsumer =
         ComputeResourceConsumerProvider.getSourceComputeResourceConsumer(srmServers, protectedVm);
      Promise<Consumer<VmProtectionLocation>> targetConsumer =
         ComputeResourceConsumerProvider.getTargetComputeResourceConsumer(srmServers, replicatedVm,
                                                                          resourcePoolMapping);

      VmProtectionLocation computeResource = new VmProtectionLocation();

      return Streams.from(commonResourcePoolConsumer, sourceConsumer, targetConsumer)
                    .reduce(computeResource, ((data, consumer) -> {
                       consumer.accept(data);
                       return data;
                    }));
   }


   /**
    * Runs a single property-collector query starting at the protected VM, then hands its device
    * list and two lookup maps to the private overload, which builds the per-card results.
    */
   public static Promise<Collection<VmProtectionNetwork>> getNetworks(SrmServersView srmServers,
                                         ManagedObjectReference protectedVm,
                                         ManagedObjectReference replicatedVm,
                                         InventoryMapper.MappingRecommendation networkMapping) {
      ObjectSpecBuilder objectSpecBuilder = new ObjectSpecBuilder(protectedVm);
      // Following the VM's network property brings the attached portgroups and opaque networks
      // into the same result, so their key and summary can be read without a second query.
      objectSpecBuilder.traverseTo("network");

      PropertyCollector.PropertySpec devicesPropertySpec =
         PCUtil.createPropertySpec("VirtualMachine",
                 VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE);
      // Each of these specs applies only to objects of its own type, so each network object
      // reports just the field needed to match it to a card backing.
      PropertyCollector.PropertySpec portGroupKeyProperySpecs =
         PCUtil.createPropertySpec("DistributedVirtualPortgroup", "key");
      PropertyCollector.PropertySpec opaqueNetworkIdPropertySpec =
         PCUtil.createPropertySpec("OpaqueNetwork", "summary");

      PropertyCollector.FilterSpec filterSpec =
            PCUtil.createFilterSpec(objectSpecBuilder.build(),
                                    devicesPropertySpec, portGroupKeyProperySpecs,
                                    opaqueNetworkIdPropertySpec);

      return PCUtil.retrieveProperties(srmServers, filterSpec)
              .thenCompose(pcResult -> {
                 // Read with the no-permission handler, so that handler decides what a missing
                 // privilege yields here; a null array makes the overload resolve to null.
                 VirtualDevice[] devices = pcResult
                         .tryGetProperty(protectedVm, VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE,
                                         PcResultErrorHandlers.checkNoPermissionError());
                 // Indexes distributed portgroups by their key, which is the value a
                 // distributed-port backing carries as portgroupKey; Collectors.toMap throws
                 // IllegalStateException if two objects report the same key.
                 Map<String, ManagedObjectReference> portGroupKeyToMoRef = pcResult.getMoRefs()
                         .stream()
                         .filter(moRef -> "DistributedVirtualPortgroup".equals(moRef.getType()))
                         .collect(Collectors.toMap(
                                 moRef -> pcResult.getProperty(moRef, "key"),
                                 Function.identity()));
                 // Indexes opaque networks by the opaqueNetworkId in their summary, the id that an
                 // opaque network backing stores; the summary is cast, so each such object must
                 // report an OpaqueNetwork.Summary.
                 Map<String, ManagedObjectReference> opaqueNetworkIdToMoRef = pcResult.getMoRefs()
                              .stream()
                              .filter(moRef -> "OpaqueNetwork".equals(moRef.getType()))
                              .collect(Collectors.toMap(
                                 moRef -> ((OpaqueNetwork.Summary)
                                        pcResult.getProperty(moRef, "summary"))
                                        .getOpaqueNetworkId(),
                                 Function.identity()));
                 return getNetworks(srmServers, protectedVm, replicatedVm, networkMapping,
                                    devices, portGroupKeyToMoRef, opaqueNetworkIdToMoRef);
              });
   }

   /**
    * Builds one VmProtectionNetwork per Ethernet card and collects them all. A null device array
    * resolves to null rather than to an empty collection, so callers must handle both.
    */
   private static Promise<Collection<VmProtectionNetwork>>
   getNetworks(SrmServersView srmServers, ManagedObjectReference pVm,
                        ManagedObjectReference rVm, InventoryMapper.MappingRecommendation networkMapping,
                        VirtualDevice[] devices,
                        Map<String, ManagedObjectReference> portGroupKeyToMoRef,
                        Map<String, ManagedObjectReference> opaqueNetworkIdToMoRef) {
      if (devices == null) {
         return Promises.resolve(null);
      }

      // Counts only Ethernet cards and is incremented before use, so indexes start at 1; for
      // devices [disk, card, controller, card] the two cards get 1 and 2.
      int index = 0;
      Stream<VmProtectionNetwork> networksStream = Streams.empty();
      for (VirtualDevice vd : devices) {
         if (!(vd instanceof VirtualEthernetCard)) {
            continue;
         }

         // Stays null for any other backing type, or when the portgroup key or opaque id is not
         // found in the maps; the source and target consumers then receive a null source network.
         ManagedObjectReference sourceNetworkMoref = null;
         if (vd.backing instanceof VirtualEthernetCard.NetworkBackingInfo) {
            sourceNetworkMoref = ((VirtualEthernetCard.NetworkBackingInfo) vd.backing).network;
         } else if (vd.backing instanceof VirtualEthernetCard.DistributedVirtualPortBackingInfo) {
            final VirtualEthernetCard.DistributedVirtualPortBackingInfo distributedVirtualPortBackingInfo =
                                     (VirtualEthernetCard.DistributedVirtualPortBackingInfo) vd.backing;
            sourceNetworkMoref =
              portGroupKeyToMoRef.get(distributedVirtualPortBackingInfo.port
                                                                       .portgroupKey);
         } else if (vd.backing instanceof VirtualEthernetCard.OpaqueNetworkBackingInfo) {
            final VirtualEthernetCard.OpaqueNetworkBackingInfo opaqueNetworkBackingInfo =
                                   (VirtualEthernetCard.OpaqueNetworkBackingInfo) vd.backing;
            sourceNetworkMoref = opaqueNetworkIdToMoRef
                    .get(opaqueNetworkBackingInfo.opaqueNetworkId);
         }

         index++;

         Promise<Consumer<VmProtectionNetwork>> commonNetworkConsumer =
            NetworkLocationConsumerProvider.getCommonConsumer(vd, index);
         Promise<Consumer<VmProtectionNetwork>> sourceConsumer =
            NetworkLocationConsumerProvider.getSourceNetworkConsumer(srmServers, pVm, sourceNetworkMoref);
         Promise<Consumer<VmProtectionNetwork>> targetConsumer =
            NetworkLocationConsumerProvider.getTargetNetworkConsumer(srmServers, rVm, networkMapping, vd,
                                                                     sourceNetworkMoref);

         VmProtectionNetwork network = new VmProtectionNetwork();

         // Each card contributes its own fold of three consumers into a fresh object; merging the
         // per-card promises lets every card resolve on its own before collect gathers them.
         networksStream = networksStream.merge(
            Streams.from(commonNetworkConsumer, sourceConsumer, targetConsumer)
                   .reduce(network, ((data, consumer) -> {
                      consumer.accept(data);
                      return data;
                   })));
      }
      return networksStream.collect();
   }

   /**
    * Turns the chosen target strings back into managed object references for a placeholder VM. The
    * folder setting is read without a null check, so the settings must always carry one.
    */
   public static Promise<VmProtectionGroup.PlaceholderVmLocation> processLocation(
                                                                VmProtectionSettings vmProtectionSettings,
                                                                SrmServersView srmClient) {

      // Stays a resolved null when neither a resource pool nor a host is given, so the resulting
      // location then has a null resourcePool.
      Promise<ManagedObjectReference> placeholderVmResourcePool = Promises.resolve(null);

      ManagedObjectReference placeholderVmFolderLocation =
         VmodlTranslator.stringToMoref(vmProtectionSettings.getFolder().getTarget());
      Promise<ManagedObjectReference> placeholderVmLocationFolder;

      // A datacenter is replaced by its vmFolder; if that property comes back null, the datacenter
      // reference itself is kept as the folder.
      if (ManagedObjectUtil.isOfType(placeholderVmFolderLocation, Datacenter.class)) {
         // target is datacenter
         placeholderVmLocationFolder = PCUtil.<ManagedObjectReference>tryRetrieveProperty(srmClient,
                 placeholderVmFolderLocation,
                 "vmFolder", PcResultErrorHandlers.checkNoPermissionError())
            .thenApply(vmFolder -> vmFolder != null ? vmFolder : placeholderVmFolderLocation);
      } else {
         // target is folder
         placeholderVmLocationFolder = Promises.resolve(placeholderVmFolderLocation);
      }

      // A resource pool setting takes precedence over a host setting; the host branch is used only
      // when no resource pool is present.
      if (vmProtectionSettings.getResourcePool() != null) {
         ManagedObjectReference placeholderVmResourcePoolLocation =
            VmodlTranslator.stringToMoref(vmProtectionSettings.getResourcePool().getTarget());
         Promise<ManagedObjectReference> placeholderVmResourcePoolLocationResolved =
            Promises.resolve(placeholderVmResourcePoolLocation);

         // A host is first lifted to its parent compute resource, falling back to the host itself
         // when the parent cannot be read.
         if (ManagedObjectUtil.isOfType(placeholderVmResourcePoolLocation, HostSystem.class)) {
            placeholderVmResourcePoolLocationResolved = PCUtil.<ManagedObjectReference>tryRetrieveProperty(srmClient,
                  placeholderVmResourcePoolLocation,
                "parent", PcResultErrorHandlers.checkNoPermissionError())
                  .thenApply(p -> p != null ? p : placeholderVmResourcePoolLocation);
         }

         placeholderVmResourcePool = placeholderVmResourcePoolLocationResolved
            .thenCompose(rl -> {
               // A standalone compute resource or a cluster is replaced by its resourcePool, the
               // root pool. For a host target this gives host, then cluster, then that cluster's
               // pool, while a target that is already a pool passes through unchanged.
               if (ManagedObjectUtil.isOfType(rl, ComputeResource.class) ||
                      ManagedObjectUtil.isOfType(rl, ClusterComputeResource.class)) {
                  return PCUtil.<ManagedObjectReference>tryRetrieveProperty(srmClient, rl,
                           "resourcePool", PcResultErrorHandlers.checkNoPermissionError())
                           .thenApply(rp -> rp != null ? rp : rl);
               } else {
                  return Promises.resolve(rl);
               }
            });
      } else if (vmProtectionSettings.getHost() != null) {
         ManagedObjectReference hostMoref
                 = VmodlTranslator.stringToMoref(vmProtectionSettings.getHost().getTarget());
         Promise<ManagedObjectReference> hostResolved;
         // Unlike the resource pool branch, this one checks for a null host target, and the next
         // step tests rl for null, so an absent reference passes through as it is.
         if (vmProtectionSettings.getHost().getTarget() != null
                 && ManagedObjectUtil.isOfType(hostMoref, HostSystem.class)) {
            hostResolved = PCUtil.<ManagedObjectReference>tryRetrieveProperty(srmClient,
                    hostMoref,
                    "parent", PcResultErrorHandlers.checkNoPermissionError())
                    .thenApply(p -> p != null ? p : hostMoref);
         } else {
            hostResolved = Promises.resolve(hostMoref);
         }

         placeholderVmResourcePool = hostResolved
                 .thenCompose(rl -> {
                    if (rl != null && (ManagedObjectUtil.isOfType(rl, ComputeResource.class) ||
                            ManagedObjectUtil.isOfType(rl, ClusterComputeResource.class))) {
                       return PCUtil.<ManagedObjectReference>tryRetrieveProperty(srmClient, rl,
                               "resourcePool", PcResultErrorHandlers.checkNoPermissionError())
                               .thenApply(rp -> rp != null ? rp : rl);
                    } else {
                       return Promises.resolve(rl);
                    }
                 });
      }

      // Waits for both the folder and the resource pool lookups; either one may have fallen back
      // to the unresolved reference.
      return placeholderVmLocationFolder
              .thenCombine(
              placeholderVmResourcePool,
                      (locationFolder, resourcePool) -> {
                 VmProtectionGroup.PlaceholderVmLocation placeholderVmLocation
                    = new VmProtectionGroup.PlaceholderVmLocation();
                 placeholderVmLocation.folder = locationFolder;
                 placeholderVmLocation.resourcePool = resourcePool;
                 return placeholderVmLocation;
              });
   }

   /**
    * Builds one DeviceInfo per network setting, pairing the card key with a locator for the chosen
    * target network. getNetworks() must not be null, and an empty list gives an empty result.
    */
   public static List<DeviceInfo> processNetworks(VmProtectionSettings vmProtectionSettings) {
      List<DeviceInfo> deviceInfoList = new ArrayList<>();

      for (VmProtectionNetwork protectionNetwork : vmProtectionSettings.getNetworks()) {
         deviceInfoList.add(new DeviceInfo(protectionNetwork.getKey(), new NetworkDeviceBackingLocator(
                 VmodlTranslator.stringToMoref(protectionNetwork.getTarget()))));
      }

      return deviceInfoList;
   }
}
