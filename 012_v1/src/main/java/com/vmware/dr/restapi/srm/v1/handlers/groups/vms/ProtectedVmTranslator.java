/*
 * Turns per-VM protection data into REST ProtectionGroupVmInfo models, adding the insideVapp flag
 * fetched asynchronously from VmDetailsProvider. The public entry point gathers the distinct VM
 * references and requests their details once. It then maps every input object through the private
 * converter, which fills identity, replication groups, rich status with localized errors, and
 * recovery settings. The helpers return null for absent references or empty arrays, so those model
 * fields are left unset rather than filled with empty values.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models.VmProtectionInfoDTO;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.VmDetailsProvider;
import com.vmware.dr.restapi.srm.v1.models.ExtendedVvolReplicationGroupData;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupVmInfo;
import com.vmware.dr.restapi.srm.v1.models.VcenterNetwork;
import com.vmware.dr.restapi.srm.v1.models.VcenterObject;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionSettingsSummary;
import com.vmware.dr.restapi.srm.v1.models.VmProtectionStatusDetails;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtectedVmTranslator {
   private static final Logger LOGGER = LoggerFactory.getLogger(ProtectedVmTranslator.class);

   public static Promise<Collection<ProtectionGroupVmInfo>> toProtectionGroupVmInfo(List<VmProtectionInfoDTO> vmInfoDTOs, ServersView view) {
      // Null or empty input resolves at once, without building a VmDetailsProvider or querying
      // anything.
      if (CollectionUtils.isEmpty(vmInfoDTOs)) {
         return Promises.resolve(Collections.emptyList());
      }

      // Collected into a set, so a VM that appears in several inputs is requested only once.
      final Set<ManagedObjectReference> vmRefs = vmInfoDTOs.stream().map(VmProtectionInfoDTO::getVmRef).collect(Collectors.toSet());

      final VmDetailsProvider vmDetailsProvider = new VmDetailsProvider(vmRefs, view);

      return vmDetailsProvider.getVmInfos()
              .materialize()
              .thenApply(vmDetailsResult -> {
                 // Because of materialize, this callback also receives unsuccessful results. It
                 // only logs and carries on, and the converter tolerates a null result map, so
                 // only the insideVapp flags can be affected.
                 if (!vmDetailsResult.isSuccessful()) {
                    LOGGER.warn("Was not able to get details for all VMs. " +
                            "It's possible some VMs to have wrong" +
                            "insideVapp field.");
                 }
                 final Map<ManagedObjectReference, VirtualMachineInfo> vmDetailsMap = vmDetailsResult.getResult();

                 // Collected into a set, so the returned collection keeps no order from the input
                 // list.
                 return vmInfoDTOs.stream()
                         .map(dto -> toProtectionGroupVmInfo(vmDetailsMap, dto))
                         .collect(Collectors.toSet());
              });
   }

   private static ProtectionGroupVmInfo toProtectionGroupVmInfo(Map<ManagedObjectReference, VirtualMachineInfo> vmDetailsMap, VmProtectionInfoDTO dto) {
      final ProtectionGroupVmInfo vmInfo = new ProtectionGroupVmInfo();
      vmInfo.setId(VmodlTranslator.morefToString(dto.getVmRef()));
      vmInfo.setName(dto.getName());
      vmInfo.setTemplate(dto.isTemplate());
      vmInfo.setVvolReplicationGroupData(getReplicationGroups(dto));
      final VmProtectionStatusDetails statusDetails = new VmProtectionStatusDetails();
      // The status and the localized errors each run the provider's status chain. The errors array
      // is set only when the list is non-empty; otherwise the field is not set.
      statusDetails.setStatus(dto.getStatusProvider().getStatus());
      final List<String> localizedStatusErrors = dto.getStatusProvider().getLocalizedErrors();
      if (!CollectionUtils.isEmpty(localizedStatusErrors)) {
         statusDetails.setErrors(localizedStatusErrors.toArray(new String[0]));
      }
      vmInfo.setProtectionStatusDetails(statusDetails);
      if (vmDetailsMap != null) {
         final VirtualMachineInfo vmDetails =
                 vmDetailsMap.getOrDefault(dto.getVmRef(), null);

         // A VM missing from the details map, or a null map, leaves insideVapp not set, rather
         // than set to false.
         if (vmDetails != null) {
            vmInfo.setInsideVapp(vmDetails.isInsideVapp());
         }
      }
      final VmProtectionSettingsSummary vmProtectionSettings = new VmProtectionSettingsSummary();

      vmProtectionSettings
              .setRecoveryFolder(getVcenterObject(dto.getFolder(), dto.getFolderName()));
      vmProtectionSettings.setRecoveryHost(getVcenterObject(dto.getHost(), dto.getHostName()));
      vmProtectionSettings.setRecoveryResourcePool(getVcenterObject(dto.getResourcePool(), dto.getResourcePoolName()));
      vmProtectionSettings.setVmotionEligible(dto.getVmotionEligible());
      vmProtectionSettings.setRecoveryNetworks(getVcenterNetworks(dto));

      vmInfo.setProtectionInfo(vmProtectionSettings);

      return vmInfo;
   }

   private static ExtendedVvolReplicationGroupData[] getReplicationGroups(VmProtectionInfoDTO dto) {
      // A null or empty group array yields null instead of an empty array.
      if (ArrayUtils.isEmpty(dto.getReplicationGroupsInfo())) {
         return null;
      }
      return Arrays.stream(dto.getReplicationGroupsInfo()).map(ProtectedVmTranslator::getReplicationGroupData)
              .toArray(ExtendedVvolReplicationGroupData[]::new);
   }

   private static ExtendedVvolReplicationGroupData getReplicationGroupData(ReplicationGroupInfo info) {
      final ExtendedVvolReplicationGroupData data = new ExtendedVvolReplicationGroupData();
      // Only the id values of the nested device group and fault domain are kept.
      data.setDeviceGroupId(info.getReplicationGroup().getDeviceGroupId().getId());
      data.setFaultDomainId(info.getReplicationGroup().getFaultDomainId().getId());
      data.setName(info.getName());
      return data;
   }

   private static VcenterObject getVcenterObject(ManagedObjectReference ref, String name) {
      if (ref == null) {
         return null;
      }
      final VcenterObject result = new VcenterObject();
      result.setName(name);
      result.setId(VmodlTranslator.morefToString(ref));
      return result;
   }

   /**
    * Gets the vcenter network.
    *
    * @param ref the VCenter Network Ref
    * @param dto the VmInfoDTO instance
    * @return the {@link VcenterNetwork} instance
    */
   private static VcenterNetwork getVcenterNetwork(ManagedObjectReference ref, VmProtectionInfoDTO dto) {
      if (ref == null) {
         return null;
      }
      final VcenterNetwork result = new VcenterNetwork();
      result.setId(VmodlTranslator.morefToString(ref));
      // The type and name are both looked up on the DTO using the same reference.
      result.setType(dto.getNetworkType(ref));
      result.setName(dto.getNetworkName(ref));
      return result;
   }

   private static VcenterNetwork[] getVcenterNetworks(VmProtectionInfoDTO dto) {
      ManagedObjectReference[] networks = dto.getNetworks();

      if (ArrayUtils.isEmpty(networks)) {
         return null;
      }
      // A null reference inside the array becomes a null element in the result, since
      // getVcenterNetwork returns null for it.
      return Arrays.stream(networks)
              .map(ref -> getVcenterNetwork(ref, dto)).toArray(VcenterNetwork[]::new);
   }
}
