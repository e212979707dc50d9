/*
 * Builds lists of vVol replication groups, each with its member VMs and its warning and error
 * messages, either for groups not yet in any protection group on one fault domain or for the
 * groups a given protection group refers to. Both public entry points are promise chains. They
 * first fetch raw data: unprotected VM infos from the vVol replication provider stub, or
 * protection group properties from the property collector. They then turn that data into
 * VvolReplicationGroupInfo objects keyed by fault domain id and device group id. Last,
 * fillVmDetails looks up every listed VM and sets its template and vApp flags in place. Fresh
 * VvolReplicationGroupData objects serve as map keys throughout, so matching a VM to its group
 * depends on how that type compares instances.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ReplicationUtil;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.VmDetailsProvider;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupData;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.VvolReplicationGroupVmInfo;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VvolProvider;
import com.vmware.vim.binding.dr.vvolProvider.GroupDetails;
import com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo;
import com.vmware.vim.binding.dr.vvolProvider.UnprotectedVmInfo;
import com.vmware.vim.binding.dr.vvolProvider.VmDetails;
import com.vmware.vim.binding.dr.vvolProvider.VmInfo;
import com.vmware.vim.binding.vim.vm.replication.FaultDomainId;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.RuntimeFault;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VvolReplicationGroupsProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger(
      VvolReplicationGroupsProvider.class);
   /**
    * Shared zero-length array used in place of a null warnings or errors array, so streaming
    * yields no messages instead of throwing.
    */
   private static final Exception[] EMPTY_ARRAY = new Exception[0];


   /**
    * Resolves the SRM service for the site and asks the vVol provider for unprotected VMs on the
    * single given fault domain. It converts the reply into groups and then enriches the VMs with
    * details. A rejection at any step, such as a missing provider, rejects the returned promise.
    */
   public static Promise<List<VvolReplicationGroupInfo>> getUnassignedReplicationGroups(
      SrmServersView view, ManagedObjectReference site, String faultDomainId) {
      return TopologyUtil.getSrmService(view, site, false)
         .thenCompose(service -> getUnprotectedVmInfo(view, service, faultDomainId))
         .thenApply(VvolReplicationGroupsProvider::toReplicationGroups)
         .thenCompose(result -> fillVmDetails(result, view));
   }

   /**
    * Returns the list of vvol replication groups for the unprotected vms.
    * Each replication group could have several vms attached to it.
    */
   private static List<VvolReplicationGroupInfo>
      toReplicationGroups(UnprotectedVmInfo[] unprotectedVmInfos)
   {
      // A null or empty reply gives an empty list, which fillVmDetails passes straight through.
      if (ArrayUtils.isEmpty(unprotectedVmInfos)) {
         return Collections.emptyList();
      }

      // Only entries without a protection group contribute VMs, and entries whose VM array is null
      // or empty add nothing. Collecting into a set keeps one of any VM infos that compare equal.
      Set<VvolReplicationGroupVmInfo> vvolVmInfos =
         Arrays.stream(unprotectedVmInfos)
            .filter(unprotectedVmInfo -> unprotectedVmInfo.protectionGroup == null)
            .map(UnprotectedVmInfo::getUnprotectedVms)
            .filter(ArrayUtils::isNotEmpty)
            .flatMap(Arrays::stream)
            .map(VvolReplicationGroupsProvider::getVvolVmInfo)
            .collect(Collectors.toSet());

      // VM infos by replication groups
      Map<VvolReplicationGroupData, List<VvolReplicationGroupVmInfo>> replicationGroupsMap =
         new HashMap<>();
      // A VM that lists two replication groups is added to both lists, and the same object is
      // shared by the two lists.
      vvolVmInfos.forEach(
         value -> value.getVvolReplicationGroups().forEach(replicationGroup -> {
            // The first VM seen for a group creates that group's list. Later VMs append to the
            // existing list.
            replicationGroupsMap.putIfAbsent(replicationGroup, new ArrayList<>());
            replicationGroupsMap.get(replicationGroup).add(value);
         }));

      // Replication groups without any vms are kept with an empty vm list
      Set<VvolReplicationGroupData> unprotectedReplicationGroups =
         Arrays.stream(unprotectedVmInfos)
            .filter(unprotectedVmInfo ->
                       unprotectedVmInfo.protectionGroup == null)
            .map(UnprotectedVmInfo::getReplicationGroup)
            .map(VvolReplicationGroupsProvider::getReplicationGroupData)
            .collect(Collectors.toSet());

      // Groups that own no VMs still get an entry, holding an immutable empty list. putIfAbsent
      // leaves lists already filled above untouched.
      for (VvolReplicationGroupData groupData : unprotectedReplicationGroups) {
         replicationGroupsMap.putIfAbsent(groupData, Collections.emptyList());
      }

      // Produces one result per unprotected replication group, in input order. Each result's VM
      // list is looked up with a key built the same way as the map keys.
      Set<VvolReplicationGroupData> emittedGroups = new HashSet<>();
      return Arrays.stream(unprotectedVmInfos)
         .filter(unprotectedVmInfo -> unprotectedVmInfo.protectionGroup == null)
         .filter(unprotectedVmInfo -> emittedGroups.add(
            getReplicationGroupData(unprotectedVmInfo.getReplicationGroup())))
         .map(unprotectedVmInfo -> {
            ReplicationGroupInfo rgInfo = unprotectedVmInfo.getReplicationGroup();
            VvolReplicationGroupInfo info =
               VvolReplicationGroupsProvider.getReplicationGroupInfo(rgInfo);
            info.setVmInfos(replicationGroupsMap.getOrDefault(info.getReplicationGroupInfo(),
               Collections.emptyList()));
            // The unprotected path has no peer group info, so only the group's own warnings and
            // errors are reported.
            info.setWarnings(VvolReplicationGroupsProvider.getReplicationGroupWarnings(rgInfo, null));
            info.setErrors(VvolReplicationGroupsProvider.getReplicationGroupErrors(rgInfo, null));
            return info;
         })
         .collect(Collectors.toList());
   }

   /**
    * Looks up the VVOL replication provider reference through the given SRM service and calls
    * getUnprotectedVms on a stub for it. The FuturePromise is passed as the call's callback and is
    * returned as the result.
    */
   private static Promise<UnprotectedVmInfo[]> getUnprotectedVmInfo(SrmServersView view,
                                                                    SrmService srmService,
                                                                    String domainId){
      return ReplicationUtil.getReplicationProvider(view, srmService, ProtectionGroupType.VVOL)
         .thenCompose(ref -> {
            // With no provider registered, the chain is rejected with a localized RuntimeFault
            // instead of calling a stub on a null reference.
            if (ref == null) {
               return Promises.reject(
                  new RuntimeFault(SrmL10N.localize("vvol.provider.error")));
            }
            VvolProvider vvolProvider = (VvolProvider) srmService.createStub(ref);
            FuturePromise<UnprotectedVmInfo[]> vmInfoPromise = new FuturePromise<>();
            // Exactly one fault domain is queried per call, built from the domainId string.
            vvolProvider.getUnprotectedVms(new FaultDomainId[] { new FaultDomainId(domainId) }, vmInfoPromise);
            return vmInfoPromise;
         });
   }

   /**
    * Returns the list of vvol replication groups for a protection group.
    * Each replication group could have several vms attached to it.
    */
   public static Promise<List<VvolReplicationGroupInfo>> getReplicationGroups(
      ManagedObjectReference groupRef,
      ServersView view)
   {
      // Reads the protection group's provider details, builds the groups, then fills in template
      // and vApp flags for their VMs.
      return getReplicationGroupsInt(groupRef, view)
         .thenCompose(result -> fillVmDetails(result, view));
   }

   /**
    * Enriches the VM infos already present in the lists, in place, and resolves with the same list
    * object it was given.
    */
   private static Promise<List<VvolReplicationGroupInfo>> fillVmDetails(
      List<VvolReplicationGroupInfo> infos, ServersView view) {
      // A null or empty list resolves unchanged, and no detail lookup is made.
      if (CollectionUtils.isEmpty(infos)) {
         return Promises.resolve(infos);
      }

      // Flattens every group's VM list and converts each VM id string back into a managed object
      // reference. The set removes VM infos that compare equal before the map is built, so toMap
      // sees each VM once. Two unequal infos with the same id would make toMap throw
      // IllegalStateException.
      Map<ManagedObjectReference, VvolReplicationGroupVmInfo> vmRefs = infos.stream()
         .map(VvolReplicationGroupInfo::getVmInfos)
         .flatMap(Collection::stream)
         .collect(Collectors.toSet())
         .stream()
         .collect(Collectors.toMap(
            vmInfo -> VmodlTranslator.stringToMoref(vmInfo.getId()),
            Function.identity())
         );

      // Groups without any VMs need no lookup, so the list resolves at once.
      if (vmRefs.isEmpty()) {
         return Promises.resolve(infos);
      }

      VmDetailsProvider vmDetailsProvider = new VmDetailsProvider(vmRefs.keySet(), view);
      return vmDetailsProvider.getVmInfos()
         .thenApply(vmDetails -> {
            //Enrich VvolReplicationGroupDetails with vm details
            vmRefs.forEach((vmRef, vvolVmInfo) -> {
               // A VM that the details provider did not return keeps its default template and vApp
               // values.
               VirtualMachineInfo vmInfoDetails = vmDetails.getOrDefault(vmRef, null);
               if (vmInfoDetails != null) {
                  vvolVmInfo.setTemplate(vmInfoDetails.isTemplate());
                  vvolVmInfo.setInsideVapp(vmInfoDetails.isInsideVapp());
               }
            });
            return infos;
         });
   }

   /**
    * Returns the list of internal replication groups info
    * for a protection group.
    */
   private static Promise<List<VvolReplicationGroupInfo>> getReplicationGroupsInt(
      ManagedObjectReference groupRef,
      ServersView view)
   {
      // Fetches the state and the details of both sides in a single property collector round trip.
      Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view,
         groupRef,
         new String[]{
            "state",
            "providerDetails",
            VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS
         });
      return pcResultPromise.thenApply(pcResult -> {
         ProtectionGroup.State state = (ProtectionGroup.State) pcResult.getProperty(groupRef,
            "state");
         // In a protected-site state the group's own providerDetails are primary and the peer
         // property is secondary. In any other state the two are swapped.
         GroupDetails providerDetails = ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state) ?
            (GroupDetails) pcResult.getProperty(groupRef,
               "providerDetails")
            : (GroupDetails) pcResult.getProperty(groupRef,
               VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS);
         GroupDetails peerProviderDetails = ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state) ?
            (GroupDetails) pcResult.getProperty(groupRef,
               VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS)
            : (GroupDetails) pcResult.getProperty(groupRef,
               "providerDetails");
         // Without primary details there are no groups to report, so an empty list is returned and
         // a warning is logged.
         if (providerDetails == null) {
            LOGGER.warn("Empty provider details for the protection group [{}].", groupRef);
            return Collections.emptyList();
         }

         // Replication Groups
         Map<VvolReplicationGroupData, ReplicationGroupInfo> replicationGroupKeys =
            ArrayUtils.isNotEmpty(providerDetails.replicationGroups)
               ? Arrays.stream(providerDetails.replicationGroups)
                  .collect(Collectors.toMap(
                     VvolReplicationGroupsProvider::getReplicationGroupData,
                     Function.identity())
                  )
               : Collections.emptyMap();

         // Vm information
         Set<VmInfo> vmInfos = ArrayUtils.isNotEmpty(providerDetails.vmDetails)
            ? Arrays.stream(providerDetails.vmDetails)
                .map(VmDetails::getSourceVmInfo)
                .collect(Collectors.toCollection(HashSet::new))
            : new HashSet<>();
         // Unprotected VMs are merged into the same set, so a group lists both protected and
         // not-yet-protected members.
         if (ArrayUtils.isNotEmpty(providerDetails.unprotectedVms)) {
            vmInfos.addAll(Arrays.stream(providerDetails.unprotectedVms)
               .collect(Collectors.toSet()));
         }

         // VM infos by replication groups
         Map<VvolReplicationGroupData, List<VmInfo>> replicationGroupsMap = new HashMap<>();
         // A VM is kept only if at least one of its groups is among the primary groups. All of its
         // groups then receive it in the map. For example, a VM in groups A and X, where only A is
         // primary, is added under both A and X. X is never read, because results are built only
         // from replicationGroupKeys.
         vmInfos.stream()
            .filter(vmInfoData -> vmInfoData.getReplicationGroups() != null &&
               vmInfoData.getReplicationGroups().length > 0)
            .filter(vmInfoData ->
               Arrays.stream(vmInfoData.getReplicationGroups())
                  .map(VvolReplicationGroupsProvider::getReplicationGroupData)
                  .anyMatch(replicationGroupKeys::containsKey)
            )
            .forEach(vmInfoData ->
               Arrays.stream(vmInfoData.getReplicationGroups())
                  .map(VvolReplicationGroupsProvider::getReplicationGroupData)
                  .forEach(replicationGroup -> {
                     // The first VM for a group creates that group's list. Later VMs append to it.
                     replicationGroupsMap.putIfAbsent(replicationGroup, new ArrayList<>());
                     replicationGroupsMap.get(replicationGroup).add(vmInfoData);
                  }));

         // Peer replication Group for warnings and errors
         Map<VvolReplicationGroupData, ReplicationGroupInfo> peerReplicationGroups =
            peerProviderDetails != null && ArrayUtils.isNotEmpty(peerProviderDetails.replicationGroups)
               ? Arrays.stream(peerProviderDetails.replicationGroups)
                  .collect(Collectors.toMap(VvolReplicationGroupsProvider::getReplicationGroupData,
                     Function.identity()))
               : Collections.emptyMap();

         // One converted object per VM, shared by every group that lists it.
         Map<VmInfo, VvolReplicationGroupVmInfo> convertedVmInfos = new HashMap<>();
         // Emits one result per primary group. The order follows map iteration and is not defined.
         return replicationGroupKeys.entrySet().stream()
            .map(groupEntry -> {
               VvolReplicationGroupData data = groupEntry.getKey();
               ReplicationGroupInfo rgInfo = groupEntry.getValue();
               // This is null when the peer side has no matching group, and then only the group's
               // own messages are reported.
               ReplicationGroupInfo peerRgInfo = peerReplicationGroups.get(data);
               VvolReplicationGroupInfo info =
                  VvolReplicationGroupsProvider.getReplicationGroupInfo(rgInfo);
               // Converts the group's VmInfo list here, so a VM that belongs to two groups shares
               // one VvolReplicationGroupVmInfo object across those groups.
               info.setVmInfos(replicationGroupsMap
                  .getOrDefault(data, Collections.emptyList()).stream()
                  .map(vmInfo -> convertedVmInfos.computeIfAbsent(vmInfo,
                     VvolReplicationGroupsProvider::getVvolVmInfo))
                  .collect(Collectors.toList()));
               info.setWarnings(VvolReplicationGroupsProvider.getReplicationGroupWarnings(rgInfo, peerRgInfo));
               info.setErrors(VvolReplicationGroupsProvider.getReplicationGroupErrors(rgInfo, peerRgInfo));
               return info;
            })
            .collect(Collectors.toList());
      });
   }

   /**
    * Copies a VM's name, its id as a moref string (which fillVmDetails parses back), its group
    * keys, and its errors and warnings as localized messages. Null message arrays become empty
    * lists.
    */
   private static VvolReplicationGroupVmInfo getVvolVmInfo(VmInfo vmInfo) {
      VvolReplicationGroupVmInfo vvolVm = new VvolReplicationGroupVmInfo();
      List<String> errors = Arrays.stream(vmInfo.errors == null ? EMPTY_ARRAY : vmInfo.errors)
         .map(Throwable::getLocalizedMessage).collect(Collectors.toList());
      List<String> warnings = Arrays.stream(vmInfo.warnings == null ? EMPTY_ARRAY : vmInfo.warnings)
         .map(Throwable::getLocalizedMessage).collect(Collectors.toList());
      vvolVm.setErrors(errors);
      vvolVm.setWarnings(warnings);
      vvolVm.setName(vmInfo.getName());
      vvolVm.setId(VmodlTranslator.morefToString(vmInfo.getKey()));
      // When the VM reports no replication groups, the vVol group list is left unset.
      if (vmInfo.getReplicationGroups() != null) {
         vvolVm.setVvolReplicationGroups(
            Arrays.stream(vmInfo.getReplicationGroups())
               .map(VvolReplicationGroupsProvider::getReplicationGroupData)
               .collect(Collectors.toList()));
      }
      return vvolVm;
   }

   /**
    * Builds the grouping key from the fault domain id and the device group id. Both nested ids
    * must be non-null.
    */
   private static VvolReplicationGroupData getReplicationGroupData(ReplicationGroupInfo info) {
      VvolReplicationGroupData data = new VvolReplicationGroupData();
      data.setDeviceGroupId(info.getReplicationGroup().getDeviceGroupId().getId());
      data.setFaultDomainId(info.getReplicationGroup().getFaultDomainId().getId());
      return data;
   }

   /**
    * Builds a result whose id joins the fault domain id and the device group id with a colon. For
    * example, fault domain "fd1" and device group "dg7" give "fd1:dg7".
    */
   private static VvolReplicationGroupInfo getReplicationGroupInfo(ReplicationGroupInfo info) {
      VvolReplicationGroupInfo result = new VvolReplicationGroupInfo();
      result.setReplicationGroupInfo(
         VvolReplicationGroupsProvider.getReplicationGroupData(info));
      result.setId(
         result.getReplicationGroupInfo().getFaultDomainId() + ":" +
            result.getReplicationGroupInfo().getDeviceGroupId());
      // A group without a name falls back to the localized "replicationGroup.notFound" text, built
      // with the device group id.
      result.setName(info.getName() != null ?
         info.getName() :
         SrmL10N.localize("replicationGroup.notFound",
         info.getReplicationGroup().deviceGroupId.id));
      return result;
   }

   /**
    * Returns the group's own warning messages first, followed by the peer's, if any. Null arrays
    * add nothing.
    */
   private static List<String> getReplicationGroupWarnings(ReplicationGroupInfo rgInfo,
      ReplicationGroupInfo peerRgInfo) {
      Stream<Exception> rgWarnings =
         Arrays.stream(rgInfo.warnings == null ? EMPTY_ARRAY : rgInfo.warnings);
      Stream<Exception> peerRgWarnings = peerRgInfo != null ?
         Arrays.stream(peerRgInfo.warnings == null ? EMPTY_ARRAY : peerRgInfo.warnings) :
         Stream.empty();
      return Stream.concat(rgWarnings, peerRgWarnings)
         .map(Throwable::getLocalizedMessage).collect(Collectors.toList());
   }

   /**
    * Same combination as the warnings: the group's own error messages first, then the peer
    * group's, with null arrays adding nothing.
    */
   private static List<String> getReplicationGroupErrors(ReplicationGroupInfo rgInfo,
      ReplicationGroupInfo peerRgInfo) {
      Stream<Exception> rgErrors =
         Arrays.stream(rgInfo.errors == null ? EMPTY_ARRAY : rgInfo.errors);
      Stream<Exception> peerRgErrors = peerRgInfo != null ?
         Arrays.stream(peerRgInfo.errors == null ? EMPTY_ARRAY : peerRgInfo.errors) :
         Stream.empty();
      return Stream.concat(rgErrors, peerRgErrors)
         .map(Throwable::getLocalizedMessage).collect(Collectors.toList());
   }

}
