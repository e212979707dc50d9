/*
 * Converts storage-provider datastore groups into REST model objects, asynchronously.
 * createDsGroups gathers every datastore and every RDM-owning VM that the groups reference. It
 * starts two property-collector queries that run side by side, then builds each group through
 * createDatastoreGroup, which attaches datastores, RDMs, VMs and protection groups. When assigned
 * group data is supplied, issue types, conflicting groups and per-VM faults come from it; without
 * it every issue type is NONE. fillVmInfo is a later pass that fetches VM names and flags for VMs
 * already placed in groups, and getNotReplicatedDsGroupSpec builds one extra unassigned group for
 * datastores reported as not replicated.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.datastores;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.srm.v1.handlers.groups.datastores.data.AssignedDsGroupData;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.VmDetailsProvider;
import com.vmware.dr.restapi.srm.v1.models.DatastoreCapacityDetails;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupDatastoreDetails;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupIssueType;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupRdmInfo;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupStatus;
import com.vmware.dr.restapi.srm.v1.models.DatastoreGroupVmInfo;
import com.vmware.dr.restapi.srm.v1.models.DatastoreVmProtectionStatus;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.storageProvider.DatastoreGroup;
import com.vmware.vim.binding.dr.storageProvider.fault.DatastoreMissingProtection;
import com.vmware.vim.binding.dr.storageProvider.fault.DatastoreNotReplicated;
import com.vmware.vim.binding.dr.storageProvider.fault.DatastoreProtectionConflict;
import com.vmware.vim.binding.dr.storageProvider.fault.ProtectionIssue;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.constants.vim.DATASTORE;
import com.vmware.vim.constants.vim.VIRTUAL_MACHINE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class containing methods for generating spec for groups, vms, and datastores.
 */
public class DatastoreGroupSpecHelper {
   /**
    * Used for the per-group trace in createDatastoreGroupData and for RDM lookup failures in
    * getRdmNames.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(DatastoreGroupSpecHelper.class);
   /**
    * Fixed id for the group built by createDummyDatastoreGroupData, so all not-replicated
    * datastores of an array pair share one id.
    */
   private static final String UNPROTECTED_DATASTORE_GROUP_ID = "unprotected-dsGroup";

   /**
    * Returns promise of list of {@link DatastoreGroupInfo} built without any assigned datastore group data.
    * @param dsGroups datastore groups to convert
    * @param view topology view containing protection topology
    * @return promise of datastore groups
    */
   public static Promise<List<DatastoreGroupInfo>> createUnassignedDsGroups(DatastoreGroup[] dsGroups,
         ServersView view) {
      // With null assigned data, every datastore and RDM issue type resolves to NONE. A null
      // protection map leaves vmNotProtected false, so every VM lands in the regular VM list and
      // the potential list stays empty.
      return createDsGroups(dsGroups, view, null, null);
   }

   /**
    * Returns promise of list of {@link DatastoreGroupInfo} built with the given assigned datastore group data.
    * @param dsGroups datastore groups to convert
    * @param view topology view containing protection topology
    * @param assignedDsGroupData assigned ds group data
    * @param pgToProtectedMap Map indicating whether a VM is protected; VMs mapped to false are listed as
    *        potential VMs to add.
    * @return promise of datastore groups
    */
   public static Promise<List<DatastoreGroupInfo>> createAssignedDsGroups(DatastoreGroup[] dsGroups,
         ServersView view, AssignedDsGroupData assignedDsGroupData,
         Map<ManagedObjectReference, Boolean> pgToProtectedMap) {
      // A VM that is missing from pgToProtectedMap defaults to true, so only VMs explicitly mapped
      // to false become potential VMs to add.
      return createDsGroups(dsGroups, view, assignedDsGroupData, pgToProtectedMap);
   }

   /**
    * Shared by both public entry points. The result holds one entry per input group, in input
    * order.
    */
   private static Promise<List<DatastoreGroupInfo>> createDsGroups(DatastoreGroup[] dsGroups,
         ServersView view, AssignedDsGroupData assignedDsGroupData,
         Map<ManagedObjectReference, Boolean> pgToProtectedMap) {
      // if dsGroups array is empty no need to query api for datastore or rdm details
      if (ArrayUtils.isEmpty(dsGroups)) {
         // Resolves at once, so the caller gets a completed promise without any server query.
         return Promises.resolve(Collections.emptyList());
      }
      // Both queries are started before they are combined, so the datastore and RDM lookups run
      // concurrently.
      final Promise<Map<ManagedObjectReference, DatastoreGroupDatastoreDetails>> pcResultPromise =
            getDatastoresData(dsGroups, view);
      final Promise<Map<String, String>> rdmNamesPromise = getRdmNames(dsGroups, view);

      // thenCombine waits for both maps, so createDatastoreGroup only does plain lookups in
      // completed maps.
      return pcResultPromise.thenCombine(
         rdmNamesPromise,
         (datastoreToData, rdmNames)
            -> Arrays.stream(dsGroups)
               .map(dsGroup -> createDatastoreGroup(dsGroup, datastoreToData, rdmNames, pgToProtectedMap, assignedDsGroupData))
               .collect(Collectors.toList()));
   }

   /**
    * Returns the datastore group spec which contains the datastores which are not replicated and the VMs.
    * @param assignedDsGroupData Assigned datastore group data
    * @param array array pair id
    * @return dataStore group spec
    */
   public static DatastoreGroupInfo getNotReplicatedDsGroupSpec(AssignedDsGroupData assignedDsGroupData,
      ManagedObjectReference array) {
      // Stays null when there are no group issues or none of them is DatastoreNotReplicated, so
      // callers must handle null. assignedDsGroupData is dereferenced unconditionally and must be
      // non-null.
      DatastoreGroupInfo dsGroupSpec = null;
      if (!assignedDsGroupData.getGroupIssues().isEmpty()) {
         List<ManagedObjectReference> notReplicatedDs = new LinkedList<>();
         // Missing-protection and conflict issues are skipped here. Those kinds are reported on
         // datastores of regular groups through getIssueType.
         for (Map.Entry<ManagedObjectReference, ProtectionIssue> entry : assignedDsGroupData.getGroupIssues().entrySet()) {
            if (entry.getValue() instanceof DatastoreNotReplicated) {
               notReplicatedDs.add(entry.getKey());
            }
         }

         if (!notReplicatedDs.isEmpty()) {
            dsGroupSpec = createNotReplicatedDatastoreGroup(notReplicatedDs, array, assignedDsGroupData);
         }
      }
      return dsGroupSpec;
   }

   /**
    * Adds name, template and vApp flags to the VM entries of already built groups, mutating them
    * in place and returning the same list. When includeVmsInfo is false, only the regular VM lists
    * are nulled; potential VMs to add are still collected and filled.
    */
   public static Promise<List<DatastoreGroupInfo>> fillVmInfo(List<DatastoreGroupInfo> dsGroups,
         boolean includeVmsInfo, SrmServersView view) {
      if (!includeVmsInfo) {
         dsGroups.forEach(dsGroup -> dsGroup.setVmInfos(null));
      }

      // A set, so a VM listed in several groups or in both lists is fetched once. Ids are turned
      // back into morefs with stringToMoref, the reverse of the morefToString used when the specs
      // were built.
      final Set<ManagedObjectReference> vms = dsGroups.stream()
                                                      .map(gr -> {
                                                         final List<ManagedObjectReference> vmRefs = new ArrayList<>();
                                                         if (!CollectionUtils.isEmpty(gr.getVmInfos())) {
                                                            vmRefs.addAll(gr.getVmInfos().stream()
                                                               .map(VirtualMachineInfo::getId)
                                                               .map(VmodlTranslator::stringToMoref)
                                                               .collect(Collectors.toList()));
                                                         }
                                                         if (!CollectionUtils.isEmpty(gr.getPotentialVmToAddInfos())) {
                                                            vmRefs.addAll(gr.getPotentialVmToAddInfos().stream()
                                                               .map(VirtualMachineInfo::getId)
                                                               .map(VmodlTranslator::stringToMoref)
                                                               .collect(Collectors.toList()));
                                                         }
                                                         return vmRefs;
                                                      })
                                                      .flatMap(Collection::stream)
                                                      .collect(Collectors.toSet());
      // No VMs means no query; the groups are returned unchanged.
      if (vms.isEmpty()) {
         return Promises.resolve(dsGroups);
      }

      // One batched lookup covers the VMs of every group.
      final VmDetailsProvider vmDetailsProvider = new VmDetailsProvider(vms, view);
      return vmDetailsProvider.getVmInfos()
            .thenApply(vmDetails -> {
               // Besides name and template flag, this also copies the vApp flag. Each entry is
               // matched by the moref parsed from its own id.
               final Consumer<DatastoreGroupVmInfo> applyNameAndTemplate = vmId -> {
                  final ManagedObjectReference vmRef = VmodlTranslator.stringToMoref(vmId.getId());
                  final VirtualMachineInfo vmInfo = vmDetails.get(vmRef);
                  vmId.setName(vmInfo.getName());
                  vmId.setTemplate(vmInfo.isTemplate());
                  vmId.setInsideVapp(vmInfo.isInsideVapp());
               };
               dsGroups.forEach(gr -> {
                  // VM infos are cleared when they were not requested
                  if (gr.getVmInfos() != null) {
                     gr.getVmInfos().forEach(applyNameAndTemplate);
                  }
                  // No null check here: every group built in this class sets the potential list,
                  // to an empty list if there is nothing to add.
                  gr.getPotentialVmToAddInfos().forEach(applyNameAndTemplate);
               });
               return dsGroups;
            });
   }

   /**
    * Builds one unassigned group for the array pair that holds every not-replicated datastore. Its
    * VM list comes ready-made from the assigned data, and its potential-VM list is empty.
    */
   private static DatastoreGroupInfo createNotReplicatedDatastoreGroup(
      List<ManagedObjectReference> notReplicatedDs, ManagedObjectReference array,
      AssignedDsGroupData assignedDsGroupData) {
      final List<DatastoreGroupVmInfo> vmToDatastoreNames = assignedDsGroupData.getNotReplicatedVms();
      // Return a dummy Not Replicated Datastore Group
      final DatastoreGroupInfo dsSpec = createDummyDatastoreGroupData(array);
      dsSpec.setDatastores(notReplicatedDs
         .stream()
         .map( datastore -> {
            // These details get no capacity. The name is read from the DatastoreNotReplicated
            // issue rather than from a property query, and createDatastoreSpec then marks the
            // issue type NOT_REPLICATED with empty conflict fields.
            DatastoreGroupDatastoreDetails details = new DatastoreGroupDatastoreDetails()
                  .id(VmodlTranslator.morefToString(datastore))
                  .name(getNameForIssueDatastore(datastore, assignedDsGroupData));
            return createDatastoreSpec(datastore,details, assignedDsGroupData);
         })
         .collect(Collectors.toList()));
      dsSpec.setVmInfos(vmToDatastoreNames);
      dsSpec.setPotentialVmToAddInfos(Collections.emptyList());
      return dsSpec;
   }

   /**
    * Includes the datastores of each group VM as well as the group's own datastores. The hash set
    * removes duplicates shared between groups, so each datastore is queried once.
    */
   private static Promise<Map<ManagedObjectReference, DatastoreGroupDatastoreDetails>> getDatastoresData(
         DatastoreGroup[] dsGroups, ServersView view) {
      final Set<ManagedObjectReference> datastores = new HashSet<>();
      for (final DatastoreGroup dsGroup : dsGroups) {
         // Each group's datastore array is expected to be non-null here, while its vm array may be
         // null.
         datastores.addAll(Arrays.asList(dsGroup.datastore));
         if (dsGroup.vm != null) {
            for (final DatastoreGroup.VmInfo vm : dsGroup.vm) {
               datastores.addAll(Arrays.asList(vm.datastore));
            }
         }
      }

      // A single property-collector request fetches name, free space and capacity for every
      // collected datastore.
      final Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(
         view, datastores, new String[] {"name", DATASTORE.SUMMARY_.FREE_SPACE, DATASTORE.SUMMARY_.CAPACITY});
      // Every requested datastore gets an entry, even when its properties are missing, so the
      // lookups in createDatastoreItems find a value.
      return pcResultPromise.thenApply(
         pcResult -> datastores.stream()
                               .collect(Collectors.toMap(Function.identity(),
                                                         ref -> getDatastoreGroupDatastoreDetails(pcResult, ref))));
   }

   private static DatastoreGroupDatastoreDetails getDatastoreGroupDatastoreDetails(PcResult pcResult,
         ManagedObjectReference ref) {
      // tryGetProperty can yield null, in which case a localized text built from the moref value
      // is used as the name.
      String name = (String)pcResult.tryGetProperty(ref, "name");
      name = name != null ? name : SrmL10N.localize("nameNotFound.format", ref.getValue());
      // Null when either capacity property is absent.
      DatastoreCapacityDetails capacityDetails = getDatastoreCapacity(pcResult, ref);
      DatastoreGroupDatastoreDetails details = new DatastoreGroupDatastoreDetails();
      details.setId(VmodlTranslator.morefToString(ref));
      details.setCapacityDetails(capacityDetails);
      details.setName(name);
      return details;
   }

   /**
    * Maps each RDM key to a display name built from the owning VM's name and the label of the disk
    * device with the RDM's device key.
    */
   private static Promise<Map<String, String>> getRdmNames(
         DatastoreGroup[] dsGroups, ServersView view) {
      // Null groups and groups without RDMs are skipped.
      final List<DatastoreGroup.RdmKey> rdms = Arrays.stream(dsGroups)
            .filter(Objects::nonNull)
            .map(DatastoreGroup::getRdm)
            .filter(Objects::nonNull)
            .map(Arrays::asList)
            .flatMap(Collection::stream)
            .collect(Collectors.toList());

      // Deduplicated, so a VM owning several RDMs is queried once.
      final Set<ManagedObjectReference> rdmVms = rdms.stream()
         .map(DatastoreGroup.RdmKey::getVm)
         .collect(Collectors.toSet());
      if (rdmVms.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }
      final Promise<PcResult> rdmPcResult = PCUtil.retrieveProperties(view, rdmVms,
            new String[] {VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE, "name"});
      return rdmPcResult.thenApply(pcResult -> {
         // Sized by VM count, though one entry is added per RDM key.
         final Map<String, String> rdmIdToName = new HashMap<>(rdmVms.size());
         for (final DatastoreGroup.RdmKey rdm : rdms) {
            // Defaults are used when the lookup fails or no device matches: the moref value and
            // the device key as text. For example, device key 2001 with no matching device keeps
            // the label "2001".
            String vmName = rdm.vm.getValue();
            int deviceKey = rdm.deviceKey;
            String deviceLabel = Integer.toString(deviceKey);
            // A failed lookup is only logged and the defaults are kept, so one bad VM does not
            // fail the whole promise. The name is read first, so a real name survives when only
            // the device lookup fails.
            try {
               vmName = (String)pcResult.getProperty(rdm.vm, "name");
               final VirtualDevice[] vmDevices = (VirtualDevice[]) pcResult
                     .getProperty(rdm.vm, VIRTUAL_MACHINE.CONFIG_.HARDWARE_.DEVICE);
               // The first device whose key matches supplies the label.
               for (final VirtualDevice device : vmDevices) {
                  if (device.key == deviceKey) {
                     deviceLabel = device.deviceInfo.label;
                     break;
                  }
               }
            } catch (final PcResult.PcResultException ex) {
               LOGGER.error("Failed to get rdmVm name or devices.", ex.getCause());
            }
            // An RDM key seen twice keeps the name written last.
            rdmIdToName.put(rdm.key, SrmL10N.getRdmName(vmName, deviceLabel));
         }
         return rdmIdToName;
      });
   }

   /**
    * Order matters here. Datastores and RDMs must be set first, because setVmsDatastoresToSpec
    * computes each VM's status from the issue type of the first datastore or RDM already on
    * dsSpec.
    */
   private static DatastoreGroupInfo createDatastoreGroup(final DatastoreGroup dsGroup,
         Map<ManagedObjectReference, DatastoreGroupDatastoreDetails> datastoresToData,
         Map<String, String> rdmNames,
         Map<ManagedObjectReference, Boolean> pgToProtectedMap,
         AssignedDsGroupData assignedDsGroupData) {
      final DatastoreGroupInfo dsSpec = createDatastoreGroupData(dsGroup);
      dsSpec.setDatastores(createDatastoreItems(dsGroup, datastoresToData, assignedDsGroupData));
      dsSpec.setRdmKeys(createRdmItems(dsGroup, rdmNames, assignedDsGroupData));
      setVmsDatastoresToSpec(dsGroup, pgToProtectedMap, assignedDsGroupData, dsSpec);
      // A null protection-group array stays null rather than becoming an empty list.
      dsSpec.setProtectionGroups(
            dsGroup.getProtectionGroup() == null
               ? null
               : Arrays.stream(dsGroup.getProtectionGroup())
                  .map(VmodlTranslator::morefToString)
                  .collect(Collectors.toList()));
      return dsSpec;
   }

   /**
    * Sets only id, status and array pair; createDatastoreGroup adds the datastore, RDM and VM
    * lists.
    */
   private static DatastoreGroupInfo createDatastoreGroupData(DatastoreGroup group) {
      LOGGER.trace("Creating datastore group {} containing {} datastores, and {} Rdms.",
            group.key,
            (group.datastore != null) ? group.datastore.length : 0,
            (group.rdm != null) ? group.rdm.length : 0
      );
      final DatastoreGroupInfo dsSpec = new DatastoreGroupInfo();
      dsSpec.setId(VmodlTranslator.datastoreGroupKeyToApiId(group.key));
      // The binding status is translated through its enum constant name.
      dsSpec.setStatus(DatastoreGroupStatus.fromValue(group.getStatus().name()));
      dsSpec.setArrayPair(VmodlTranslator.morefToString(group.array));
      return dsSpec;
   }

   /**
    * Keeps group order. The details objects come from getDatastoresData and are mutated in place,
    * so a datastore in several groups shares one object. Its issue fields depend only on the
    * datastore and the assigned data, so each write stores the same values.
    */
   private static List<DatastoreGroupDatastoreDetails> createDatastoreItems(DatastoreGroup dsGroup,
         final Map<ManagedObjectReference, DatastoreGroupDatastoreDetails> datastoresToData,
         AssignedDsGroupData assignedDsGroupData) {
      return Arrays.stream(dsGroup.datastore)
         .map(datastore -> createDatastoreSpec(datastore, datastoresToData.get(datastore), assignedDsGroupData))
         .collect(Collectors.toList());
   }

   /**
    * A group without RDMs yields an empty list. A name is null when the key is absent from
    * rdmNames.
    */
   private static List<DatastoreGroupRdmInfo> createRdmItems(DatastoreGroup dsGroup,
         Map<String, String> rdmNames, AssignedDsGroupData assignedDsGroupData) {
      if (dsGroup.rdm == null) {
         return Collections.emptyList();
      } else {
         return Arrays.stream(dsGroup.rdm)
            .map(rdm -> createRdmSpec(rdm, rdmNames.get(rdm.key), assignedDsGroupData))
            .collect(Collectors.toList());
      }
   }

   /**
    * Splits the group's VMs into the protected list and the potential-to-add list. A group with no
    * VMs gets two empty lists.
    */
   private static void setVmsDatastoresToSpec(DatastoreGroup dsGroup,
         Map<ManagedObjectReference, Boolean> pgToProtectedMap,
         AssignedDsGroupData assignedDsGroupData, DatastoreGroupInfo dsSpec) {
      if (dsGroup.vm == null) {
         dsSpec.setVmInfos(Collections.emptyList());
         dsSpec.setPotentialVmToAddInfos(Collections.emptyList());
         return;
      }

      final List<DatastoreGroupVmInfo> vmIdsToDatastoreName = new ArrayList<>(dsGroup.vm.length);
      final List<DatastoreGroupVmInfo> vmToAddIdsToDatastoreName = new ArrayList<>();
      for (final DatastoreGroup.VmInfo vmInfo : dsGroup.vm) {
         // True only when a map is given and maps this VM explicitly to false. Example: with
         // {vm-1: false, vm-2: true}, vm-1 goes to the potential list, while vm-2 and an unlisted
         // vm-3 go to the regular list.
         final boolean vmNotProtected = pgToProtectedMap != null &&
               !pgToProtectedMap.getOrDefault(vmInfo.vm, true);
         // The status comes from group-level issue data plus this VM's flag, so all VMs of a
         // not-replicated group get NOT_REPLICATED.
         final DatastoreVmProtectionStatus protectionStatus = getVmProtectionStatus(dsSpec, vmNotProtected);
         // Each VM's datastore array is expected to be non-null.
         final List<String> datastoreRefs = Arrays.stream(vmInfo.datastore)
            .map(VmodlTranslator::morefToString)
            .collect(Collectors.toList());
         final DatastoreGroupVmInfo vmSpec = createVmSpec(vmInfo.vm, assignedDsGroupData, protectionStatus);
         vmSpec.setDatastores(datastoreRefs);
         if (vmNotProtected) {
            vmToAddIdsToDatastoreName.add(vmSpec);
         } else {
            vmIdsToDatastoreName.add(vmSpec);
         }
      }
      dsSpec.setVmInfos(vmIdsToDatastoreName);
      dsSpec.setPotentialVmToAddInfos(vmToAddIdsToDatastoreName);
   }

   // Returns NOT_REPLICATED if the first datastore (or, without datastores, the first RDM) of the group is not
   // replicated, else NOT_PROTECTED or PROTECTED depending on vmNotProtected.
   private static DatastoreVmProtectionStatus getVmProtectionStatus(DatastoreGroupInfo dsGroup,
      boolean vmNotProtected) {
      // Only the first datastore, or the first RDM when there are no datastores, is inspected;
      // later children do not affect the result.
      boolean isNotReplicatedIssueType = false;
      if (CollectionUtils.isNotEmpty(dsGroup.getDatastores())) {
         DatastoreGroupDatastoreDetails child = dsGroup.getDatastores().get(0);
         if (child.getIssueType() == DatastoreGroupIssueType.NOT_REPLICATED)
            isNotReplicatedIssueType = true;
      }
      else if (CollectionUtils.isNotEmpty(dsGroup.getRdmKeys())) {
         DatastoreGroupRdmInfo child = dsGroup.getRdmKeys().get(0);
         if (child.getIssueType() == DatastoreGroupIssueType.NOT_REPLICATED)
            isNotReplicatedIssueType = true;
      }

      if (isNotReplicatedIssueType) {
         return DatastoreVmProtectionStatus.NOT_REPLICATED;
      } else if (vmNotProtected) {
         return DatastoreVmProtectionStatus.NOT_PROTECTED;
      }
      return DatastoreVmProtectionStatus.PROTECTED;
   }

   // Creates datastore group vm.
   private static DatastoreGroupVmInfo createVmSpec(ManagedObjectReference vmRef,
         AssignedDsGroupData assignedDsGroupData, DatastoreVmProtectionStatus protectionStatus) {
      // Without assigned data, an empty fault list and a false flag are passed to the
      // detailed-status builder.
      List<MethodFault> faults = new ArrayList<MethodFault>();
      if (assignedDsGroupData != null) {
         faults = assignedDsGroupData.getVmIssues(vmRef);
      }

      final DatastoreGroupVmInfo spec = new DatastoreGroupVmInfo();
      spec.setProtectionStatus(protectionStatus);
      spec.setId(VmodlTranslator.morefToString(vmRef));
      spec.setProtectionIssues(
            ProtectionGroupUtil.getDatastoreGroupVmDetailedStatus(
                  faults, assignedDsGroupData != null, protectionStatus));
      return spec;
   }

   /**
    * Fills the given DatastoreGroupDataStoreDetails with details relevant to the datastore group, and returns it.
    */
   private static DatastoreGroupDatastoreDetails createDatastoreSpec(ManagedObjectReference datastore,
         DatastoreGroupDatastoreDetails datastoreSpec, AssignedDsGroupData assignedDsGroupData) {
      // The issue type and the conflict fields both derive from the same issue that
      // assignedDsGroupData records for this datastore.
      datastoreSpec.setIssueType(getIssueType(datastore, assignedDsGroupData));
      Tuple2<ManagedObjectReference, String> conflictPg = getConflictGroup(datastore, assignedDsGroupData);
      datastoreSpec.setConflictProtectionGroupName(conflictPg.getSecond());
      datastoreSpec.setConflictProtectionGroup(VmodlTranslator.morefToString(conflictPg.getFirst()));
      return datastoreSpec;
   }

   /**
    * Maps the recorded issue class to an API issue type. A null data object, no recorded issue, or
    * any other issue class gives NONE.
    */
   private static DatastoreGroupIssueType getIssueType(
         ManagedObjectReference datastore, AssignedDsGroupData assignedDsGroupData) {
      if (assignedDsGroupData == null) {
         return DatastoreGroupIssueType.NONE;
      }

      final ProtectionIssue issue = assignedDsGroupData.getGroupProtectionIssue(datastore);
      if (issue == null) {
         return DatastoreGroupIssueType.NONE;
      }

      if (issue instanceof DatastoreNotReplicated) {
         return DatastoreGroupIssueType.NOT_REPLICATED;
      }
      if (issue instanceof DatastoreMissingProtection) {
         return DatastoreGroupIssueType.MISSING_PROTECTION;
      }
      if (issue instanceof DatastoreProtectionConflict) {
         return DatastoreGroupIssueType.CONFLICT;
      }

      return DatastoreGroupIssueType.NONE;
   }

   /**
    * Returns the conflicting group's moref and name only for DatastoreProtectionConflict;
    * otherwise it returns a null moref and an empty name.
    */
   private static Tuple2<ManagedObjectReference, String> getConflictGroup(final ManagedObjectReference datastore,
         AssignedDsGroupData assignedDsGroupData) {
      if (assignedDsGroupData == null) {
         return new Tuple2(null, "");
      }

      final ProtectionIssue issue = assignedDsGroupData.getGroupProtectionIssue(datastore);
      if (issue instanceof DatastoreProtectionConflict) {
         final DatastoreProtectionConflict conflict = (DatastoreProtectionConflict) issue;
         return new Tuple2(conflict.getGroup(), conflict.getGroupName());
      }

      return new Tuple2(null, "");
   }

   private static DatastoreGroupRdmInfo createRdmSpec(DatastoreGroup.RdmKey rdm, String name,
         AssignedDsGroupData assignedDsGroupData) {
      final DatastoreGroupRdmInfo rdmSpec = new DatastoreGroupRdmInfo();
      rdmSpec.setId(rdm.getKey());
      rdmSpec.setName(name);
      rdmSpec.setIssueType(getRdmIssueType(rdm, assignedDsGroupData));
      return rdmSpec;
   }

   /**
    * Reports an issue only when the assigned data records this RDM explicitly as false. Then the
    * status of its datastore group decides the type: incomplete gives MISSING_PROTECTION and split
    * gives CONFLICT. A null or true value gives NONE.
    */
   private static DatastoreGroupIssueType getRdmIssueType(DatastoreGroup.RdmKey rdm,
         AssignedDsGroupData assignedDsGroupData) {
      if (assignedDsGroupData == null) {
         return DatastoreGroupIssueType.NONE;
      }

      Boolean isAssignedRdmInProtection = assignedDsGroupData.getAssignedRdmsValue(rdm.key);
      if (isAssignedRdmInProtection != null && !isAssignedRdmInProtection) {
         // get the dsgroup for the key
         DatastoreGroup dsGroup = assignedDsGroupData.getDatastoreGroupFromRdm(rdm.key);
         if (dsGroup == null) {
            return DatastoreGroupIssueType.NONE;
         }
         if (dsGroup.status.equals(com.vmware.vim.binding.dr.storageProvider.DatastoreGroupStatus.incomplete)) {
            return DatastoreGroupIssueType.MISSING_PROTECTION;
         } else if (dsGroup.status.equals(com.vmware.vim.binding.dr.storageProvider.DatastoreGroupStatus.split)) {
            return DatastoreGroupIssueType.CONFLICT;
         } else {
            return DatastoreGroupIssueType.NONE;
         }
      }
      return DatastoreGroupIssueType.NONE;
   }

   /**
    * Marked UNASSIGNED and tied to the given array pair; the caller fills datastores and VMs.
    */
   private static DatastoreGroupInfo createDummyDatastoreGroupData(ManagedObjectReference array) {
      final DatastoreGroupInfo dsSpec = new DatastoreGroupInfo();
      dsSpec.setId(UNPROTECTED_DATASTORE_GROUP_ID);
      dsSpec.setStatus(DatastoreGroupStatus.UNASSIGNED);
      dsSpec.setArrayPair(VmodlTranslator.morefToString(array));
      return dsSpec;
   }

   /**
    * assignedDsGroupData must be non-null. Any issue other than DatastoreNotReplicated yields an
    * empty name.
    */
   private static String getNameForIssueDatastore(ManagedObjectReference datastore,
         AssignedDsGroupData assignedDsGroupData) {
      final ProtectionIssue issue = assignedDsGroupData.getGroupProtectionIssue(datastore);
      if (issue instanceof DatastoreNotReplicated) {
         final DatastoreNotReplicated dsNotReplicatedIssue = (DatastoreNotReplicated) issue;
         return dsNotReplicatedIssue.getDsName();
      }
      return "";
   }

   /**
    * Used space is capacity minus free space. For example, a capacity of 1000 with 250 free gives
    * total 1000 and used 750. Returns null when either property is missing.
    */
   private static DatastoreCapacityDetails getDatastoreCapacity(PcResult pcResult,
                                                               ManagedObjectReference datastore) {
      Long freeSpace = (Long) pcResult.tryGetProperty(datastore, DATASTORE.SUMMARY_.FREE_SPACE);
      Long capacity = (Long) pcResult.tryGetProperty(datastore, DATASTORE.SUMMARY_.CAPACITY);
      if (freeSpace != null && capacity != null) {
         long usedSpace = capacity - freeSpace;
         final DatastoreCapacityDetails capacityData = new DatastoreCapacityDetails();
         capacityData.setTotalCapacity(capacity);
         capacityData.setUsedSpace(usedSpace);
         return capacityData;
      }
      return null;
   }
}
