/*
 * Builds protection-status records for the virtual machines of one protection group,
 * asynchronously, from the group's protection data plus queries against the peer site and the
 * inventory. Every public entry point funnels into getVmProtectionInfo with a Strategy that
 * decides which protected VMs are queried and whether unprotected VMs are reported. The group data
 * is fetched first; then the peer server lookup and a site connectivity check choose one of four
 * paths, by whether the remote site is reachable and which side this group is on. Each path starts
 * its side queries in parallel: mirror options and missing mappings, the peer group's task lists,
 * placeholder inventory, and NSX backing of networks. A handler then turns their outcomes into
 * DTOs. A failed side query does not drop the answer: its error is collected and returned in a
 * PartialResult next to whatever records could still be built.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.vms;

import com.vmware.dr.restapi.srm.v2.handlers.groups.vms.PartialResult;

import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder.TraversalSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultImpl;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models.ProtectedVmProtectionInfoDTO;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models.UnprotectedVmProtectionInfoDTO;
import com.vmware.dr.restapi.srm.v1.handlers.groups.vms.models.VmProtectionInfoDTO;
import com.vmware.dr.restapi.srm.v2.utils.ConnectivityUtil;
import com.vmware.dr.restapi.srm.v2.utils.NetworkUtil;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.hbrProvider.GroupDetails;
import com.vmware.vim.binding.dr.hbrProvider.fault.HmsGroupNotFound;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.dr.replication.ProtectedVm.Peer;
import com.vmware.vim.binding.dr.replication.ProtectedVm.PlaceholderVmInfo;
import com.vmware.vim.binding.dr.replication.ProtectedVm.RecoveryLocationDetails;
import com.vmware.vim.binding.dr.replication.ProtectedVm.ReplicationProviderVmDetails;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.ProtectionGroup.ReplicationProviderGroupDetails;
import com.vmware.vim.binding.dr.replication.ProtectionGroup.State;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup.GroupProtectionData;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup.ProtectedVmTask;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup.QueryProtectionDataSpec;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup.VmMirrorOptionResult;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup.VmProtectionData;
import com.vmware.vim.binding.dr.vimext.DeviceInfo;
import com.vmware.vim.binding.dr.vimext.NetworkDeviceBackingLocator;
import com.vmware.vim.binding.dr.vvolProvider.ReplicationGroupInfo;
import com.vmware.vim.binding.dr.vvolProvider.VmDetails;
import com.vmware.vim.binding.dr.vvolProvider.VmInfo;
import com.vmware.vim.binding.dr.vvolProvider.fault.VvolVmFault;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VmProtectionInfoFactory {
   /**
    * Holder for the built records; the constructor rejects a null list, so readers of vmInfos
    * never need a null check, though the list may be empty.
    */
   public static class Result {
      final public List<VmProtectionInfoDTO> vmInfos;

      public Result(List<VmProtectionInfoDTO> infos) {
         Validate.notNull(infos);
         vmInfos = infos;
      }

      public List<VmProtectionInfoDTO> getVmInfos() {
         return vmInfos;
      }
   }

   /**
    * Strategy for the whole group: it reports every protected VM item from the data plus the
    * unprotected VMs, optionally narrowed by a filter set.
    */
   private static class AllVmsStrategy implements Strategy {
      @Override
      public VmProtectionData[] getProtectedVmItems(GroupProtectionData data) {
         // A null or empty protectedVmData becomes an empty array, so callers such as areNsxBacked
         // can iterate without a null check.
         if (ArrayUtils.isNotEmpty(data.protectedVmData)) {
            return data.protectedVmData;
         }
         return new VmProtectionData[0];
      }

      @Override
      public Set<ManagedObjectReference> getUnprotectedVms(
            GroupProtectionData data,
            Set<ManagedObjectReference> filterUnprotectedVms) {
         Set<ManagedObjectReference> unprotectedVms = VmProtectionInfoFactory
               .getUnprotectedVms(data);
         // A null filter means no narrowing; a non-null set keeps only VMs found in both, e.g.
         // unprotected {a,b,c} with filter {b,d} leaves {b}.
         if (filterUnprotectedVms != null) {
            unprotectedVms.retainAll(filterUnprotectedVms);
         }
         return unprotectedVms;
      }

      @Override
      public QueryProtectionDataSpec createProtectionDataSpec(
            ManagedObjectReference[] pvmMorefs) {
         // The supplied morefs are ignored and all protected VMs are requested, because
         // getUnprotectedVms passes the full protected set to GroupVmsProvider.
         return VmProtectionInfoFactory.createProtectionDataSpecForAllVms();
      }
   }

   /**
    * Strategy for unprotected VMs only: it reports no protected items, yet its query spec still
    * asks for every protected VM, since the unprotected set is computed with the complete
    * protected set.
    */
   private static class UnprotectedVmStrategy implements Strategy {
      @Override
      public VmProtectionData[] getProtectedVmItems(GroupProtectionData data) {
         return new VmProtectionData[0];
      }

      @Override
      public Set<ManagedObjectReference> getUnprotectedVms(
            GroupProtectionData data,
            Set<ManagedObjectReference> filterUnprotectedVms) {
         Set<ManagedObjectReference> unprotectedVms = VmProtectionInfoFactory
               .getUnprotectedVms(data);
         if (filterUnprotectedVms != null) {
            unprotectedVms.retainAll(filterUnprotectedVms);
         }
         return unprotectedVms;
      }

      @Override
      public QueryProtectionDataSpec createProtectionDataSpec(
            ManagedObjectReference[] pvmMorefs) {
         return VmProtectionInfoFactory.createProtectionDataSpecForAllVms();
      }
   }

   /**
    * Strategy for protected VMs only: it never reports unprotected VMs, and it can restrict the
    * server query to the given VMs.
    */
   private static class ProtectedVmsStrategy implements Strategy {
      @Override
      public VmProtectionData[] getProtectedVmItems(GroupProtectionData data) {
         if (ArrayUtils.isNotEmpty(data.protectedVmData)) {
            return data.protectedVmData;
         }
         return new VmProtectionData[0];
      }

      @Override
      public Set<ManagedObjectReference> getUnprotectedVms(
            GroupProtectionData data,
            Set<ManagedObjectReference> filterUnprotectedVms) {
         return Collections.emptySet();
      }

      @Override
      public QueryProtectionDataSpec createProtectionDataSpec(
            ManagedObjectReference[] pvmMorefs) {
         QueryProtectionDataSpec spec = new QueryProtectionDataSpec();
         // Null or empty morefs mean all protected VMs; otherwise only the listed ones are
         // queried, and they must all be non-null or Validate throws IllegalArgumentException.
         if (ArrayUtils.isEmpty(pvmMorefs)) {
            spec.allProtectedVms = true;
         } else {
            Validate.noNullElements(pvmMorefs,
                  "Null item found in protected VM Morefs.");
            spec.protectedVms = pvmMorefs;
         }
         return spec;
      }
   }

   /**
    * Chooses, per public entry point, which items become records and what the server is asked for;
    * implementations keep no state, so one instance of each is shared by every call on a factory.
    */
   private interface Strategy {
      VmProtectionData[] getProtectedVmItems(GroupProtectionData data);

      Set<ManagedObjectReference> getUnprotectedVms(GroupProtectionData data,
            Set<ManagedObjectReference> filterUnprotectedVms);

      QueryProtectionDataSpec createProtectionDataSpec(ManagedObjectReference[] pvmMorefs);
   }

   /**
    * Query spec that covers every protected VM of the group; shared by the all-VMs and unprotected
    * strategies.
    */
   private static QueryProtectionDataSpec createProtectionDataSpecForAllVms() {
      QueryProtectionDataSpec spec = new QueryProtectionDataSpec();
      spec.allProtectedVms = true;
      return spec;
   }

   /**
    * Outcomes of the two peer-group queries made on the recovery site, kept as PromiseResults so
    * each failure can be reported on its own, plus the peer group moref.
    * handleResultOnRecoverySite treats a non-null peerPg as the sign that this whole bundle
    * arrived.
    */
   private static class PeerPgResultOnRecoverySite{
      PromiseResult<MirrorOptionsWithMissingMappings> mirrorOptionsAndMappings;
      PromiseResult<ProtectedVmTask[]> protectedVmTasks;
      ManagedObjectReference peerPg;
      private PeerPgResultOnRecoverySite(
            PromiseResult<MirrorOptionsWithMissingMappings> mirrorOptionsAndMappingsResult,
            PromiseResult<ProtectedVmTask[]> protectedVmTasksResult, ManagedObjectReference group){
         mirrorOptionsAndMappings = mirrorOptionsAndMappingsResult;
         protectedVmTasks = protectedVmTasksResult;
         peerPg = group;
      }
   }

   private static final Logger LOGGER = LoggerFactory
         .getLogger(VmProtectionInfoFactory.class);


   /**
    * Strategies are built once in the constructor; _view is the source of server stubs and
    * property-collector queries for every call.
    */
   private final Strategy _allVmsStrategy;
   private final Strategy _protectedVmsStrategy;
   private final Strategy _unprotectVmsStrategy;
   private final SrmServersView _view;

   /**
    * Retrieves the morefs of the protected VMs.
    */
   private static Set<ManagedObjectReference> getProtectedVmRefs(
         final GroupProtectionData data) {
      Validate.notNull(data);
      // Each VmProtectionData adds its vmInfo.vm; the set merges duplicates, so two items naming
      // the same VM yield one entry.
      if (ArrayUtils.isEmpty(data.protectedVmData)) {
         return Collections.emptySet();
      }
      final Set<ManagedObjectReference> protectedVms = new HashSet<>();
      for (final VmProtectionData pvmData : data.protectedVmData) {
         final ProtectedVm.VmInfo info = pvmData.vmInfo;
         protectedVms.add(info.vm);
      }

      return protectedVms;
   }

   private static Set<ManagedObjectReference> getUnprotectedVms(
         GroupProtectionData data) {

      // Provider details come from the protected-site side of the pair: this group's own when it
      // is in a protected-site state, the peer's otherwise.
      final Set<ManagedObjectReference> protectedVms = getProtectedVmRefs(data);
      ReplicationProviderGroupDetails providerDetails = data.providerDetails;

      final State state = data.state;
      if (!ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
         providerDetails = data.peer.providerDetails;
      }

      final GroupVmsProvider groupVmsProvider = new GroupVmsProvider();
      return groupVmsProvider.getUnprotectedVms(providerDetails, protectedVms);
   }

   /**
    * Creates a new instance of VmProtectionInfoFactory with a given view that
    * is going to be used for data queries.
    *
    * @param view View to use.
    */
   public VmProtectionInfoFactory(final SrmServersView view) {
      // A null view fails here, synchronously, rather than later inside an asynchronous query.
      Validate.notNull(view, "view");
      _view = view;
      _allVmsStrategy = new AllVmsStrategy();
      _protectedVmsStrategy = new ProtectedVmsStrategy();
      _unprotectVmsStrategy = new UnprotectedVmStrategy();

   }

   /**
    * Asynchronously retrieves protection info for all protected VMs of the
    * supplied protection group.
    *
    * @param pgMoref
    *           protection group MoRef.
    */
   public Promise<PartialResult<Result, Exception>> getProtectedVmProtectionInfo(
         ManagedObjectReference pgMoref) {

      // Null morefs and a null filter: every protected VM, and no unprotected ones.
      return getVmProtectionInfo(pgMoref, null, null, _protectedVmsStrategy);
   }

   /**
    * Asynchronously retrieves protection info for a single protected VM whose
    * morefs is supplied.
    *
    * @param pgMoref
    *           protection group MoRef.
    */
   public Promise<PartialResult<Result, Exception>> getProtectedVmProtectionInfo(
         ManagedObjectReference pgMoref, ManagedObjectReference pvmMoref) {
      // The VM is wrapped in a one-element array, so a null pvmMoref fails the no-null-elements
      // check when ProtectedVmsStrategy builds the query spec.
      return getVmProtectionInfo(pgMoref, new ManagedObjectReference[] {pvmMoref}, null,
            _protectedVmsStrategy);
   }

   /**
    * Asynchronously retrieves protection info for subset of protected VMs for
    * which morefs were provided.
    *
    * @param pgMoref
    *           protection group MoRef.
    * @param pvmMorefs
    *           protected VMs MoRefs.
    */
   public Promise<PartialResult<Result, Exception>> getProtectedVmProtectionInfo(
         ManagedObjectReference pgMoref, ManagedObjectReference[] pvmMorefs) {
      return getVmProtectionInfo(pgMoref, pvmMorefs, null, _protectedVmsStrategy);
   }

   /**
    * Asynchronously retrieves protection info for all unprotected VMs for the
    * protected group.
    *
    * @param pgMoref
    *           protection group MoRef.
    */
   public Promise<PartialResult<Result, Exception>> getUnprotectedVmProtectionInfo(
         ManagedObjectReference pgMoref) {
      // No filter, so every unprotected VM of the group is reported.
      return getVmProtectionInfo(pgMoref, null, null, _unprotectVmsStrategy);
   }

   /**
    * Asynchronously retrieves protection info for single unprotected VM for the
    * protected group.
    *
    * @param pgMoref
    *           protection group MoRef.
    */
   public Promise<PartialResult<Result, Exception>> getUnprotectedVmProtectionInfo(
         ManagedObjectReference pgMoref, ManagedObjectReference unprotectedVm) {
      // The VM becomes a one-element filter set; if it is not among the group's unprotected VMs,
      // the result list is empty.
      return getVmProtectionInfo(pgMoref, null, new HashSet<>(
            Collections.singletonList(unprotectedVm)), _unprotectVmsStrategy);
   }

   /**
    * Asynchronously retrieves protection info for multiple unprotected
    * VMs for the protected group.
    *
    * @param pgMoref
    *           protection group MoRef.
    */
   public Promise<PartialResult<Result, Exception>> getUnprotectedVmProtectionInfo(
         ManagedObjectReference pgMoref, Set<ManagedObjectReference> unprotectedVms) {
      // A null set means no filtering, the same as the one-argument overload.
      return getVmProtectionInfo(pgMoref, null, unprotectedVms, _unprotectVmsStrategy);
   }

   /**
    * Asynchronously retrieves protection info for all VMs of the supplied
    * protection group - both protected and unprotected.
    *
    * @param pgMoref
    *           protection group MoRef.
    */
   public Promise<PartialResult<Result, Exception>> getVmProtectionInfo(
         ManagedObjectReference pgMoref) {
      // Uses AllVmsStrategy, so protected records come first in the list, followed by unprotected
      // ones.
      return getVmProtectionInfo(pgMoref, null, null, _allVmsStrategy);
   }

   /**
    * Reads the peer group's protect and unprotect task lists in one property-collector call and
    * joins them into one array, protect tasks first. It is used on the recovery site, where these
    * lists belong to the protected-site peer.
    */
   private Promise<ProtectedVmTask[]> getPromiseForProtectedSite(
         SrmServersView view, ManagedObjectReference pgMoref) {
      return PCUtil.retrieveProperties(view, pgMoref,
            new String[] {"protectVmsTaskList", "unprotectVmsTaskList"})
            .thenApply(pcResult -> {
               final List<ProtectedVmTask> protectedVmTasks = new ArrayList<>();
               // The protect tasks are VmTask items; each is carried over with its key and task.
               final VmProtectionGroup.VmTask[] protectTasks = (VmProtectionGroup.VmTask[]) pcResult
                     .getProperty(pgMoref, "protectVmsTaskList");
               final ProtectedVmTask[] unprotectTasks = (ProtectedVmTask[]) pcResult
                     .getProperty(pgMoref, "unprotectVmsTaskList");
               if (protectTasks != null) {
                  for (VmProtectionGroup.VmTask protectTask : protectTasks) {
                     final ProtectedVmTask task = new ProtectedVmTask();
                     task.key = protectTask.key;
                     task.task = protectTask.task;
                     protectedVmTasks.add(task);
                  }
               }
               if (unprotectTasks != null) {
                  protectedVmTasks.addAll(Arrays.asList(unprotectTasks));
               }
               return protectedVmTasks.toArray(new ProtectedVmTask[0]);
            });
   }

   /**
    * On the protected site, the repair task list is read from the recovery-site peer group.
    */
   private Promise<ProtectedVmTask[]> getPromiseForRecoverySite(
         SrmServersView view, ManagedObjectReference pgMoref) {
      return PCUtil.retrieveProperty(view, pgMoref, "repairVmsTaskList");
   }

   /**
    * Returns protection info for all the given protected VMs, not filtering
    * by state. Each protected VM has a state associated with it, and the state
    * depends on the current state of protection group.
    */
   private List<VmProtectionInfoDTO> createProtectedVmProtectionInfo(
         GroupProtectionData data, VmProtectionData[] pvmItems,
         PromiseResult<ProtectedVmTask[]> vmTasksResult,
         PromiseResult<PcResult> vcPlaceholdersPromiseResult,
         PromiseResult<MirrorOptionsWithMissingMappings> mappingMissingPromiseResult, Map<ManagedObjectReference, Boolean> nsxBackedMap) {
      // A mutable LinkedList is returned even when empty, because callers append unprotected
      // records to it.
      final List<VmProtectionInfoDTO> result = new LinkedList<>();
      if (ArrayUtils.isEmpty(pvmItems)) {
         return result;
      }

      // Each optional input falls back to an empty PcResult when it is null or failed, so the
      // status provider and the DTO always receive an object; null inputs come from the site-down
      // paths.
      PcResult missingMappingsPcResult = new PcResultImpl(Collections.emptyList());
      if (mappingMissingPromiseResult != null && mappingMissingPromiseResult.isSuccessful()) {
         missingMappingsPcResult = mappingMissingPromiseResult.getResult().missingMappings;
      }

      PcResult vcPlaceholdersPcResult = new PcResultImpl(Collections.emptyList());
      if (vcPlaceholdersPromiseResult != null && vcPlaceholdersPromiseResult.isSuccessful()) {
         vcPlaceholdersPcResult = vcPlaceholdersPromiseResult.getResult();
      }

      // Task lists are split by side. On the protected site, unprotect tasks are local and repair
      // tasks come from the peer query. On the recovery site the roles flip, and the peer's
      // combined protect and unprotect tasks stand in as unprotect tasks. A failed or absent peer
      // query leaves its list null.
      ProtectedVmTask[] unprotectTasks = null;
      ProtectedVmTask[] repairTasks = null;
      final ProtectionGroup.State state = data.state;
      if (ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
         unprotectTasks = data.unprotectVmsTaskList;
         if (vmTasksResult != null && vmTasksResult.isSuccessful()) {
            repairTasks = vmTasksResult.getResult();
         }
      } else {
         repairTasks = data.repairVmsTaskList;
         if (vmTasksResult != null && vmTasksResult.isSuccessful()) {
            unprotectTasks = vmTasksResult.getResult();
         }
      }
      for (final VmProtectionData item : pvmItems) {
         final Peer peer = item.peer;
         ReplicationProviderVmDetails pvmProviderDetails = item.providerDetails;

         // Migration support is read from both sides of each VM pair, first assuming this group is
         // the protected side.
         Boolean peerVMotionEligible = null;
         if (peer.providerDetails != null) {
            peerVMotionEligible = peer.providerDetails.migrationSupported;
         }

         ManagedObjectReference protectedSitePvm = item.key;
         ManagedObjectReference recoverySitePvm = peer.protectedVm;

         // When this group is the recovery side, item.key is the recovery-site VM and
         // peer.protectedVm the protected-site one. The pair, the provider details and the peer
         // flag are therefore swapped, so the later code always sees them by site.
         if (!ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
            protectedSitePvm = peer.protectedVm;
            recoverySitePvm = item.key;
            pvmProviderDetails = peer.providerDetails;

            peerVMotionEligible = null;
            if (item.providerDetails != null) {
               peerVMotionEligible = item.providerDetails.migrationSupported;
            }
         }

         final ProtectedVm.VmInfo vmInfo = item.vmInfo;
         // The name is unescaped in place on the vmInfo object itself, which the DTO below also
         // receives.
         vmInfo.name = MixedUtil.unescapeVimEntityNameSpecialChars(vmInfo.name);
         final PlaceholderVmInfo placeholderVmInfo = item.placeholderVmInfo;
         final RecoveryLocationDetails recoveryLocationDetails = item.recoveryLocationDetails;
         final boolean isTemplate = item.productionVmInfo.template;

         // vMotion eligibility is set only when both sides report migrationSupported, and it then
         // needs both flags. For example, protected true with recovery false gives false;
         // protected true with recovery null gives null.
         Boolean vMotionEligible = null;
         if (pvmProviderDetails != null && pvmProviderDetails.migrationSupported != null
            && peerVMotionEligible != null) {
            vMotionEligible = pvmProviderDetails.migrationSupported && peerVMotionEligible;
         }

         final ProtectionStatusProvider provider = new ProtectedVmStatusProvider(
               protectedSitePvm, recoverySitePvm, vmInfo, placeholderVmInfo, pvmProviderDetails,
               recoveryLocationDetails, unprotectTasks, repairTasks, missingMappingsPcResult);

         // Records are keyed by item.key, the VM on this group's own site, even after the swap
         // above.
         final VmProtectionInfoDTO info = new ProtectedVmProtectionInfoDTO(item.key,
               vmInfo, placeholderVmInfo, recoveryLocationDetails, provider, isTemplate,
               vcPlaceholdersPcResult, getReplicationGroups(pvmProviderDetails),
               vMotionEligible, nsxBackedMap);
         result.add(info);
      }

      return result;
   }

   private List<VmProtectionInfoDTO> createUnprotectedVmProtectionInfo(
         GroupProtectionData data, Collection<ManagedObjectReference> unprotectedVms,
         PromiseResult<ProtectedVmTask[]> protectedVmTasksResult, PromiseResult<MirrorOptionsWithMissingMappings> mappingMissingPromiseResult) {
      // No VMs give an immutable empty list; callers only addAll this result, so that is enough.
      if (CollectionUtils.isEmpty(unprotectedVms)) {
         return Collections.emptyList();
      }

      // Mirror options stay null when the lookup failed, and findMirrorOption then returns null
      // for every VM; the PcResult default is kept only for a failed lookup.
      List<VmMirrorOptionResult> mirrorOptions = null;
      PcResult missingMappingsPcResult = new PcResultImpl(Collections.emptyList());
      if (mappingMissingPromiseResult.isSuccessful()) {
         mirrorOptions = mappingMissingPromiseResult.getResult().mirrorOptions;
         missingMappingsPcResult = mappingMissingPromiseResult.getResult().missingMappings;
      }

      final List<VmProtectionInfoDTO> result = new LinkedList<>();
      DynamicData[] protectVmsTasks = null;
      ReplicationProviderGroupDetails groupProviderDetails;

      // Group provider details and protect tasks come from the protected-site side: the local data
      // in a protected-site state, otherwise the peer's details and the peer task query.
      final State state = data.state;
      if (ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
         groupProviderDetails = data.providerDetails;
         protectVmsTasks = data.protectVmsTaskList;
      } else {
         groupProviderDetails = data.peer.providerDetails;

         if (protectedVmTasksResult != null && protectedVmTasksResult.isSuccessful()) {
            protectVmsTasks = protectedVmTasksResult.getResult();
         }

      }

      for (final ManagedObjectReference moref : unprotectedVms) {
         final VmMirrorOptionResult mirrorOption = findMirrorOption(moref, mirrorOptions);

         final ProtectionStatusProvider provider = new UnprotectedVmStatusProvider(moref,
               groupProviderDetails, mirrorOption, protectVmsTasks, missingMappingsPcResult);

         // The name starts as the moref value and is then refined. A mirror option's VM value
         // gives the name and the template flag. Failing that, the first fault carrying a VM name
         // is used: HmsGroupNotFound for hbrProvider details and VvolVmFault for vvolProvider
         // details. With no mirror option at all, the vvolProvider details' unprotectedVms list is
         // searched by key.
         String name = moref.getValue();
         boolean isTemplate = false;

         if (mirrorOption != null) {
            if (mirrorOption.value != null) {
               name = mirrorOption.value.name;
               isTemplate = mirrorOption.value.template;
            } else if (!ArrayUtils.isEmpty(mirrorOption.faults)) {
               if (groupProviderDetails instanceof GroupDetails) {
                  name = Arrays.stream(mirrorOption.faults)
                        .filter(fault -> fault instanceof HmsGroupNotFound).findFirst()
                        .map(fault -> ((HmsGroupNotFound)fault).getVmName()).orElse(name);
               } else if (groupProviderDetails instanceof com.vmware.vim.binding.dr.vvolProvider.GroupDetails) {
                  name = Arrays.stream(mirrorOption.faults)
                        .filter(fault -> fault instanceof VvolVmFault).findFirst()
                        .map(fault -> ((VvolVmFault)fault).getVmName()).orElse(name);
               }
            }
         } else if (groupProviderDetails instanceof com.vmware.vim.binding.dr.vvolProvider.GroupDetails) {
            final com.vmware.vim.binding.dr.vvolProvider.GroupDetails vVolProviderDetails =
                  (com.vmware.vim.binding.dr.vvolProvider.GroupDetails) groupProviderDetails;
            if (!ArrayUtils.isEmpty(vVolProviderDetails.unprotectedVms)) {
               name = Arrays.stream(vVolProviderDetails.unprotectedVms)
                     .filter(vmInfo -> ManagedObjectUtil.areEqual(moref, vmInfo.key))
                     .findFirst()
                     .map(VmInfo::getName).orElse(name);
            }
         }

         // isTemplate stays false unless a mirror option's VM value says otherwise; replication
         // groups are looked up only for vvolProvider details.
         final VmProtectionInfoDTO info = new UnprotectedVmProtectionInfoDTO(moref, name,
               isTemplate, provider, getReplicationGroups(moref, groupProviderDetails));
         result.add(info);
      }
      return result;
   }

   /**
    * Each missing-mapping moref is fetched together with its direct parent, one traversal step
    * with no loop, reading name and parent. There is no empty-set check because
    * handleMirrorOptionsPromise calls this only with a non-empty set.
    */
   private Promise<PcResult> getVcPromiseForMissingMappingMorefs(SrmServersView view,
         Set<ManagedObjectReference> morefs) {

      List<ObjectSpec> specs = morefs.stream().map(moref -> {
         final ObjectSpecBuilder builder = new ObjectSpecBuilder(moref);
         builder.traverseTo("parent");
         return builder.build();
      }).collect(Collectors.toList());

      final PropertySpec propertySpec = PCUtil.createPropertySpec("ManagedEntity",
            new String[] {"name", "parent"});
      return PCUtil
            .retrieveProperties(view, new PropertyCollector.FilterSpec[] {
                  PCUtil.createFilterSpec(specs, new PropertySpec[] {propertySpec})});
   }

   private Promise<PcResult> getVcPromiseForPlaceholderMorefs(
         SrmServersView view, Set<ManagedObjectReference> morefs) {

      // An empty or null set resolves at once with an empty PcResult instead of sending a query
      // with no object specs.
      if (CollectionUtils.isEmpty(morefs)) {
         return Promises.resolve(new PcResultImpl(Collections.emptyList()));
      }

      List<ObjectSpec> objSpecs = new ArrayList<>(morefs.size());
      for (ManagedObjectReference moRef : morefs) {
         objSpecs.add(createObjSpec(moRef));
      }

      final PropertySpec propertySpec = PCUtil.createPropertySpec("ManagedEntity",
            new String[] {"parent", "name"});
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[] {
            PCUtil.createFilterSpec(objSpecs, new PropertySpec[] {propertySpec})});
   }

   private ObjectSpec createObjSpec(ManagedObjectReference moRef) {
      ObjectSpecBuilder specBuilder = new ObjectSpecBuilder(moRef);

      // Folders get a parent traversal that loops onto itself, so the property collector walks
      // parent repeatedly up the chain. Other entity types return only their own name and parent.
      if (moRef.getType().equals("Folder")) {
         TraversalSpecBuilder parentTraversal = specBuilder.traverseTo("parent");
         parentTraversal.loopTo(parentTraversal.getName());
      }

      return specBuilder.build();
   }

   /**
    * Linear scan that returns the first option whose key partially equals moref, or null when
    * there are no options; with duplicate keys only the first counts.
    */
   private VmMirrorOptionResult findMirrorOption(
         ManagedObjectReference moref, List<VmMirrorOptionResult> mirrorOptions) {
      if (CollectionUtils.isEmpty(mirrorOptions)) {
         return null;
      }

      VmMirrorOptionResult result = null;
      for (final VmMirrorOptionResult option : mirrorOptions) {
         if (ManagedObjectUtil.partiallyEquals(moref, option.key)) {
            result = option;
            break;
         }
      }

      return result;
   }

   private Promise<GroupProtectionData> getGroupProtectionData(
         ManagedObjectReference pgMoref, final ManagedObjectReference[] pvmMorefs,
         final SrmServersView view, Strategy strategy) {
      // The group's server GUID selects the SRM server. queryProtectionData completes the
      // FuturePromise when its reply arrives, and the returned promise follows it, so a lookup or
      // query fault fails the whole chain in getVmProtectionInfo.
      final Promise<SrmServer> srmServerPromise = view.getServerBy(pgMoref.getServerGuid());
      return srmServerPromise.thenCompose(srmServer -> {
         final VmProtectionGroup group = (VmProtectionGroup) ((SrmService) srmServer.service())
               .createStub(pgMoref);
         final FuturePromise<GroupProtectionData> protectionDataPromise = new FuturePromise<>();
         group.queryProtectionData(strategy.createProtectionDataSpec(pvmMorefs), protectionDataPromise);
         return protectionDataPromise;
      });
   }

   /**
    * Gathers every moref named as a missing mapping, both in the placeholder creation faults of
    * protected VMs and in the mirror-option faults of unprotected VMs; the set merges duplicates
    * across VMs.
    */
   private Set<ManagedObjectReference> getMissingMappings(
         VmProtectionData[] pvmData, List<VmMirrorOptionResult> mirrorOptions) {
      if (ArrayUtils.isEmpty(pvmData) && CollectionUtils.isEmpty(mirrorOptions)) {
         return Collections.emptySet();
      }

      Set<ManagedObjectReference> morefs = new HashSet<>();
      if (ArrayUtils.isNotEmpty(pvmData)) {
         // extractMissingMappings takes an array, so each single fault is placed in a reused
         // one-element array whose slot is overwritten on every pass.
         Exception[] tmp = new Exception[1];

         for (VmProtectionData pvmItem : pvmData) {
            final PlaceholderVmInfo placeholderVmInfo = pvmItem.placeholderVmInfo;
            tmp[0] = placeholderVmInfo.placeholderCreationFault;

            Map<ManagedObjectReference, String> missingMappings = ProtectionStatusUtil.extractMissingMappings(tmp);
            morefs.addAll(missingMappings.keySet());
         }
      }

      if (CollectionUtils.isNotEmpty(mirrorOptions)) {
         for (VmMirrorOptionResult option: mirrorOptions) {
            Map<ManagedObjectReference, String> missingMappings = ProtectionStatusUtil.extractMissingMappings(option.faults);
            morefs.addAll(missingMappings.keySet());
         }
      }

      return morefs;
   }

   private Set<ManagedObjectReference> getPlaceholderMorefs(
         VmProtectionData[] data) {

      if (ArrayUtils.isEmpty(data)) {
         return Collections.emptySet();
      }
      final Set<ManagedObjectReference> result = new HashSet<>();
      for (final VmProtectionData pvmData : data) {
         final PlaceholderVmInfo placeholderVmInfo = pvmData.placeholderVmInfo;
         result.add(placeholderVmInfo.folder);
         result.add(placeholderVmInfo.datacenter);
         result.add(placeholderVmInfo.resourcePool);
         result.add(placeholderVmInfo.computeResource);
         result.add(placeholderVmInfo.host);
         result.addAll(getNetworkDetails(pvmData));
      }
      // Placeholder fields may be unset; the one null a HashSet can hold is removed, so no null
      // moref reaches the query.
      result.remove(null);
      return result;
   }

   private Set<ManagedObjectReference> getNetworkDetails(VmProtectionData pvmData) {
      Set<ManagedObjectReference> result = new HashSet<>();
      RecoveryLocationDetails recoveryLocationDetails = pvmData.recoveryLocationDetails;
      // A VM with no protected devices adds no networks; only devices backed by a
      // NetworkDeviceBackingLocator add their network.
      if (ArrayUtils.isEmpty(recoveryLocationDetails.protectedDevice)) {
         return result;
      }

      for (DeviceInfo deviceInfo : recoveryLocationDetails.protectedDevice) {
         if (deviceInfo.backing instanceof NetworkDeviceBackingLocator) {
            NetworkDeviceBackingLocator backing =
                  (NetworkDeviceBackingLocator) deviceInfo.backing;
            result.add(backing.network);
         }
      }
      return result;
   }

   private Promise<PartialResult<Result, Exception>> getVmProtectionInfo(
         ManagedObjectReference pgMoref, final ManagedObjectReference[] pvmMorefs,
         Set<ManagedObjectReference> unprotectedVms, Strategy strategy) {

      // Validation runs synchronously, so a bad moref throws to the caller instead of failing the
      // promise; only this exact type name is accepted.
      if (pgMoref == null) {
         throw new IllegalArgumentException("pgMoref");
      }
      if (!"DrReplicationVmProtectionGroup".equals(pgMoref.getType())) {
         throw new IllegalArgumentException("pgMoref.type");
      }

      final Promise<GroupProtectionData> data =
            getGroupProtectionData(pgMoref, pvmMorefs, _view, strategy);
      // Once the group data arrives, its own state decides which side it is on, and its peer's
      // group moref locates the other site.
      return data.thenCompose(groupProtectionData -> {
         final boolean onProtectedSite = ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(groupProtectionData.state);
         final ManagedObjectReference peerGroup = groupProtectionData.peer.group;
         return handlePeerGroupMoref(pgMoref, strategy, _view, groupProtectionData,
               onProtectedSite, peerGroup, unprotectedVms);
      });
   }

   private Promise<? extends PartialResult<Result, Exception>> handlePeerGroupMoref(
         ManagedObjectReference pgMoref, Strategy strategy, SrmServersView view,
         GroupProtectionData groupProtectionData, boolean onProtectedSite,
         ManagedObjectReference peerGroupMoref, Set<ManagedObjectReference> unprotectedVms) {
      // materialize turns a failed server lookup into a result value, so an unknown peer server is
      // handled as a disconnected site instead of failing the chain.
      return view.getServerBy(peerGroupMoref.getServerGuid()).materialize()
            .thenCompose(peerServerResult -> {
                     if (!peerServerResult.isSuccessful()) {
                        LOGGER.warn("Unable to get SRM", peerServerResult.getError());
                        return getResultVms(pgMoref, strategy, groupProtectionData,
                              onProtectedSite, false, unprotectedVms);
                     }

                     // The remote site counts as connected only when the check succeeds and
                     // returns true; an error during the check is treated as disconnected.
                     return ConnectivityUtil.getRemoteSiteConnected(pgMoref, view).materialize()
                           .thenCompose(connectedResult -> getResultVms(pgMoref, strategy,
                                 groupProtectionData, onProtectedSite, connectedResult
                                       .isSuccessful() && connectedResult.getResult(),
                                 unprotectedVms));
                  }
            );
   }

   private Promise<PartialResult<Result, Exception>> getResultVms(
         ManagedObjectReference pgMoref, Strategy strategy,
         GroupProtectionData data, final boolean onProtectedSite,
         boolean isConnected, Set<ManagedObjectReference> unprotectedVms) {

      // There are four paths: connected on the protected site, connected on the recovery site,
      // protected side with the recovery site down, and recovery side with the protected site
      // down. Only the last path ignores unprotectedVms.
      if (isConnected) {
         if (onProtectedSite) {
            return resultOnProtectedSite(pgMoref, data, strategy, unprotectedVms);
         } else {
            return resultOnRecoverySite(data, strategy, unprotectedVms);
         }
      }

      if (onProtectedSite) {
         LOGGER.warn(
               "Recovery site is down, will return whatever we got from protected site.");
         return resultOnRecoverySiteDown(pgMoref, data, strategy, unprotectedVms);
      } else {
         LOGGER.warn(
               "Protected site is down, will return whatever we got from recovery site.");
         return resultOnProtectedSiteDown(data, strategy);
      }
   }

   private Promise<PartialResult<Result, Exception>>
   resultOnProtectedSite(final ManagedObjectReference pgMoref,
         final GroupProtectionData data, Strategy strategy,
         final Set<ManagedObjectReference> filterUnprotectedVms) {

      // The strategy decides the VM sets once here, and the same values feed both the queries and
      // the handler, so the records match what was queried.
      final Set<ManagedObjectReference> unprotectedVms =
            strategy.getUnprotectedVms(data, filterUnprotectedVms);
      final VmProtectionData[] protectedVmData = strategy.getProtectedVmItems(data);

      List<Promise<?>> queries = new LinkedList<>();

      // Four independent queries start at once: mirror options with missing mappings, the recovery
      // peer's repair tasks, placeholder inventory, and NSX backing of the VMs' networks.
      final Promise<MirrorOptionsWithMissingMappings> missingMappingsPromise = getMissingMappingsPromise(pgMoref, data, true, _view, unprotectedVms, protectedVmData);
      queries.add(missingMappingsPromise);

      final Promise<ProtectedVmTask[]> recoverySitePromise = getPromiseForRecoverySite(_view, data.peer.group);
      queries.add(recoverySitePromise);

      final Set<ManagedObjectReference> morefs = getPlaceholderMorefs(protectedVmData);
      final Promise<PcResult> vcPlaceholderPromise = getVcPromiseForPlaceholderMorefs(_view, morefs);
      queries.add(vcPlaceholderPromise);

      final Promise<Map<ManagedObjectReference, Boolean>> nsxBackedPromise = areNsxBacked(protectedVmData);
      queries.add(nsxBackedPromise);

      // The handler reads each query's own outcome from the accessor and turns failures into
      // entries of the error list.
      return Promises.allWithException(queries.toArray(new Promise[0])).thenApply(promiseResultAccessor ->
            handleResultOnProtectedSite(data, unprotectedVms, protectedVmData,
                  missingMappingsPromise, recoverySitePromise, vcPlaceholderPromise, nsxBackedPromise,
                  promiseResultAccessor));
   }

   private PartialResult<Result, Exception> handleResultOnProtectedSite(GroupProtectionData data,
         Set<ManagedObjectReference> unprotectedVms, VmProtectionData[] protectedVmData,
         Promise<MirrorOptionsWithMissingMappings> missingMappingsPromise,
         Promise<ProtectedVmTask[]> recoverySitePromise, Promise<PcResult> vcPlaceholderPromise,
         Promise<Map<ManagedObjectReference, Boolean>> nsxBackedPromise,
         Promises.PromiseResultAccessor promiseResultAccessor) {
      List<Exception> errors = new ArrayList<>();
      final PromiseResult<MirrorOptionsWithMissingMappings> missingMappings =
            promiseResultAccessor.getResult(missingMappingsPromise);
      if (!missingMappings.isSuccessful()) {
         errors.add(missingMappings.getError());
      }
      final PromiseResult<ProtectedVmTask[]> protectedVmTasks = promiseResultAccessor.getResult(recoverySitePromise);
      if (!protectedVmTasks.isSuccessful()) {
         errors.add(protectedVmTasks.getError());
      }
      final PromiseResult<PcResult> vcPlaceholdersResult =
            promiseResultAccessor.getResult(vcPlaceholderPromise);
      if (!vcPlaceholdersResult.isSuccessful()) {
         errors.add(vcPlaceholdersResult.getError());
      }

      final PromiseResult<Map<ManagedObjectReference, Boolean>> nsxBackedResult = promiseResultAccessor.getResult(nsxBackedPromise);
      // A failed NSX lookup is not added to the errors; it only yields an empty map.
      Map<ManagedObjectReference, Boolean> nsxBackedMap = nsxBackedResult.isSuccessful() ? nsxBackedResult.getResult() : new HashMap<>();

      List<VmProtectionInfoDTO> result = createProtectedVmProtectionInfo(data,
            protectedVmData, protectedVmTasks, vcPlaceholdersResult, missingMappings, nsxBackedMap);

      // Unprotected records are appended after the protected ones, reusing the peer task result
      // and the mirror options already fetched.
      if (CollectionUtils.isNotEmpty(unprotectedVms)) {

         List<VmProtectionInfoDTO> unprotectedVmProtectionInfo = createUnprotectedVmProtectionInfo(data, unprotectedVms, protectedVmTasks, missingMappings);
         result.addAll(unprotectedVmProtectionInfo);
      }
      // Records are returned together with all collected errors merged by ExceptionUtil.combine,
      // so a caller gets the partial data along with the reasons for any gaps.
      return PartialResult.newPartialResult(new Result(result), ExceptionUtil.combine(errors.toArray(new Exception[0])));
   }

   private Promise<MirrorOptionsWithMissingMappings> getMissingMappingsPromise(
         ManagedObjectReference pgMoref, final GroupProtectionData data,
         boolean onProtectedSite, final SrmServersView view,
         Set<ManagedObjectReference> unprotectedVms, VmProtectionData[] protectedVmData) {
      // Default answer with null options and mappings. It is returned when the relevant group is
      // not active: the local group's state decides on the protected site, the peer's state
      // otherwise.
      final Promise<MirrorOptionsWithMissingMappings> missingMappingsPromise =
            Promises.resolve(new MirrorOptionsWithMissingMappings(null, null));

      final State state = onProtectedSite ? data.state : data.peer.state;
      if (!State.active.equals(state)) {
         return missingMappingsPromise;
      }

      // getSrmService resolves the service for pgMoref; a failure here fails this promise, which
      // every caller records as an error.
      return TopologyUtil.getSrmService(view, pgMoref, false)
            .thenCompose(srmService -> handleMirrorOptionsPromise(pgMoref, view,
                  protectedVmData, unprotectedVms, srmService));

   }

   private Promise<MirrorOptionsWithMissingMappings> handleMirrorOptionsPromise(
         ManagedObjectReference pgMoref, SrmServersView view,
         VmProtectionData[] protectedVmData, Set<ManagedObjectReference> unprotectedVms,
         SrmService srmService) {
      // Mirror options are requested for the unprotected VMs. Missing-mapping morefs from them and
      // from protected placeholder faults are looked up in inventory only when there are any;
      // otherwise missingMappings stays null.
      Promise<List<VmMirrorOptionResult>> mirrorOptionsPromise = ProtectionStatusUtil.retrieveMirrorOptions(pgMoref, unprotectedVms, srmService);
      return mirrorOptionsPromise.thenCompose(mirrorOptions -> {
         final Set<ManagedObjectReference> missingMappings = getMissingMappings(
                        protectedVmData, mirrorOptions);

         if (CollectionUtils.isEmpty(missingMappings)) {
            return Promises
                  .resolve(new MirrorOptionsWithMissingMappings(mirrorOptions, null));
         }
         return getVcPromiseForMissingMappingMorefs(view, missingMappings).thenApply(
               missingMappingsResult -> new MirrorOptionsWithMissingMappings(mirrorOptions,
                     missingMappingsResult));
      });
   }

   /**
    * Pairs the mirror options with the inventory result for their missing-mapping morefs; either
    * field is null when the group is inactive or nothing is missing.
    */
   private static class MirrorOptionsWithMissingMappings {
      List<VmMirrorOptionResult> mirrorOptions;
      PcResult missingMappings;

      MirrorOptionsWithMissingMappings(List<VmMirrorOptionResult> mirrorOptionsList,
            PcResult missingMappingsResult) {
         mirrorOptions = mirrorOptionsList;
         missingMappings = missingMappingsResult;
      }
   }
   private Promise<PartialResult<Result, Exception>> resultOnProtectedSiteDown(
         GroupProtectionData data, Strategy strategy) {

      // With the protected site down, only protected records are built from local data;
      // unprotected VMs are not reported, and no task or mirror data is requested.
      final VmProtectionData[] protectedVmData = strategy.getProtectedVmItems(data);
      final Promise<PartialResult<Result, Exception>> result =
            Promises.resolve(PartialResult.newPartialResult(new Result(Collections.emptyList()), null));
      // The result is an empty list when there are no protected items, or when none of them names
      // a placeholder, folder, host or network moref to look up.
      if (ArrayUtils.isEmpty(protectedVmData)) {
         return result;
      }

      final Set<ManagedObjectReference> morefs = getPlaceholderMorefs(protectedVmData);
      if (morefs.isEmpty()) {
         return result;
      }

      final Promise<PcResult> placeholderMorefsPromise = getVcPromiseForPlaceholderMorefs(_view, morefs);

      final Promise<Map<ManagedObjectReference, Boolean>> nsxBackedPromise = areNsxBacked(protectedVmData);

      // Only the placeholder query is materialized, so its failure becomes the partial-result
      // error; the NSX promise is combined directly, so its failure fails the returned promise.
      return nsxBackedPromise.thenCombine(placeholderMorefsPromise.materialize(),
            (nsxBackedMap, pcResult) -> {
               Exception error = null;
               if (!pcResult.isSuccessful()) {
                  error = pcResult.getError();
               }
               List<VmProtectionInfoDTO> protectedData = createProtectedVmProtectionInfo(data,
                     protectedVmData, null, pcResult, null, nsxBackedMap);

               return PartialResult.newPartialResult(new Result(protectedData), error);
            });
   }

   private Promise<PartialResult<Result, Exception>> resultOnRecoverySite(
         GroupProtectionData data, Strategy strategy,
         final Set<ManagedObjectReference> filterUnprotectedVms) {

      // On the recovery site the peer group is the protected-side group, and its mirror options
      // and task lists come through the peer query below.
      final ManagedObjectReference peerGroup = data.peer.group;
      final VmProtectionData[] protectedVmData = strategy.getProtectedVmItems(data);
      final Set<ManagedObjectReference> unprotectedVms = strategy.getUnprotectedVms(data, filterUnprotectedVms);

      List<Promise<?>> queries = new LinkedList<>();

      // The unprotected set is wrapped in an already-resolved promise, so the peer query can be
      // chained on it and its outcome read through the accessor like the others.
      final Promise<Set<ManagedObjectReference>> unprotectedMorefsPromise = Promises.resolve(unprotectedVms);
      queries.add(unprotectedMorefsPromise);

      // The peer query waits only on that resolved set, so in effect it starts at once alongside
      // the placeholder and NSX queries.
      final Promise<PeerPgResultOnRecoverySite> peerPgMorefPromise = unprotectedMorefsPromise.thenCompose(
            unprotectedMorefs -> getPeerPgOnRecoverySitePromise(data, _view, peerGroup, protectedVmData,
                  unprotectedMorefs));
      queries.add(peerPgMorefPromise);

      final Set<ManagedObjectReference> morefs = getPlaceholderMorefs(protectedVmData);
      final Promise<PcResult> vcPlaceholderPromise = getVcPromiseForPlaceholderMorefs(_view, morefs);
      queries.add(vcPlaceholderPromise);

      final Promise<Map<ManagedObjectReference, Boolean>> nsxBackedPromise = areNsxBacked(protectedVmData);
      queries.add(nsxBackedPromise);

      return Promises.allWithException(queries.toArray(new Promise[0])).thenApply(
            promiseResultAccessor -> handleResultOnRecoverySite(data, protectedVmData,
                  unprotectedMorefsPromise, peerPgMorefPromise, vcPlaceholderPromise, nsxBackedPromise,
                  promiseResultAccessor));
   }

   /**
    * Collects the device networks of all protected VMs and asks NetworkUtil which are NSX-backed.
    * The array must be non-null, which the strategies ensure by returning an empty array instead
    * of null.
    */
   private Promise<Map<ManagedObjectReference, Boolean>> areNsxBacked(
         VmProtectionData[] protectedVmData) {
      Set<ManagedObjectReference> networks = new HashSet<>();
      for (VmProtectionData pvmData: protectedVmData) {
         networks.addAll(getNetworkDetails(pvmData));
      }
      // A device whose recovery network is not mapped adds a null network, which is left out.
      networks.remove(null);
      return NetworkUtil.areNsxBacked(networks, _view);
   }

   /**
    * Runs the mirror-option lookup against the peer group, with onProtectedSite false so the
    * peer's state decides whether it is active. It also reads the peer's protect and unprotect
    * tasks, and pairs both outcomes with the peer moref.
    */
   private Promise<PeerPgResultOnRecoverySite> getPeerPgOnRecoverySitePromise(
         GroupProtectionData data, SrmServersView view, ManagedObjectReference peerGroup,
         VmProtectionData[] protectedVmData, Set<ManagedObjectReference> unprotectedMorefs) {
      List<Promise<?>> promiseList = new LinkedList<>();
      Promise<MirrorOptionsWithMissingMappings> missingMappingsPromise = getMissingMappingsPromise(
            peerGroup, data, false, view, unprotectedMorefs, protectedVmData);
      promiseList.add(missingMappingsPromise);

      Promise<ProtectedVmTask[]> srmQuery = getPromiseForProtectedSite(view, peerGroup);
      promiseList.add(srmQuery);

      return Promises.allWithException(promiseList.toArray(new Promise[0])).thenApply(
            resultAccessor -> new PeerPgResultOnRecoverySite(
                  resultAccessor.getResult(missingMappingsPromise), resultAccessor.getResult(
                  srmQuery), peerGroup));
   }

   /**
    * Every failed piece is recorded as an error: the peer query as a whole, each of its inner
    * results, the unprotected set and the placeholder query.
    */
   private PartialResult<Result, Exception> handleResultOnRecoverySite(
         GroupProtectionData data, VmProtectionData[] protectedVmData,
         Promise<Set<ManagedObjectReference>> unprotectedMorefsPromise,
         Promise<PeerPgResultOnRecoverySite> peerPgMorefPromise,
         Promise<PcResult> vcPlaceholderPromise,
         Promise<Map<ManagedObjectReference, Boolean>> nsxBackedPromise,
         Promises.PromiseResultAccessor promiseResultAccessor) {
      List<Exception> errors = new ArrayList<>();

      final PromiseResult<PcResult> vcPlaceholdersResult =promiseResultAccessor.getResult(vcPlaceholderPromise);
      final PromiseResult<Set<ManagedObjectReference>> unprotectedMorefsResult = promiseResultAccessor.getResult(unprotectedMorefsPromise);
      final PromiseResult<PeerPgResultOnRecoverySite> missingMappingsPromiseResult = promiseResultAccessor.getResult(peerPgMorefPromise);
      // These defaults, with no mirror options and an empty task array, are both successful, so a
      // failed peer query is reported once, through its own error.
      PromiseResult<MirrorOptionsWithMissingMappings> missingMappings =
            PromiseResult.fromResult(new MirrorOptionsWithMissingMappings(null, null));

      PromiseResult<ProtectedVmTask[]> protectedVmTasks =
            PromiseResult.fromResult(new ProtectedVmTask[0]);

      final PromiseResult<Map<ManagedObjectReference, Boolean>> nsxBackedResult = promiseResultAccessor.getResult(nsxBackedPromise);
      ManagedObjectReference peerPg = null;
      if (missingMappingsPromiseResult.isSuccessful()) {
         missingMappings = missingMappingsPromiseResult.getResult().mirrorOptionsAndMappings;
         protectedVmTasks = missingMappingsPromiseResult.getResult().protectedVmTasks;
         peerPg = missingMappingsPromiseResult.getResult().peerPg;
      } else {
         errors.add(missingMappingsPromiseResult.getError());
      }

      if (!missingMappings.isSuccessful()) {
         errors.add(missingMappings.getError());
      }
      if (!protectedVmTasks.isSuccessful()) {
         errors.add(protectedVmTasks.getError());
      }
      if (!unprotectedMorefsResult.isSuccessful()) {
         errors.add(unprotectedMorefsResult.getError());
      }
      if (!vcPlaceholdersResult.isSuccessful()) {
         errors.add(vcPlaceholdersResult.getError());
      }
      Map<ManagedObjectReference, Boolean> nsxBackedMap = nsxBackedResult.isSuccessful() ? nsxBackedResult.getResult() : new HashMap<>();
      final List<VmProtectionInfoDTO> result = createProtectedVmProtectionInfo(
            data, protectedVmData, protectedVmTasks, vcPlaceholdersResult,
            missingMappings, nsxBackedMap);
      // Unprotected records need the peer results; they are added only when the peer query
      // succeeded, which is what sets peerPg.
      if (peerPg != null && unprotectedMorefsResult.isSuccessful()) {

         List<VmProtectionInfoDTO> unprotectedStatusData = createUnprotectedVmProtectionInfo(data,
               unprotectedMorefsResult.getResult(), protectedVmTasks, missingMappings);
         result.addAll(unprotectedStatusData);
      }

      return  PartialResult.newPartialResult(new Result(result), ExceptionUtil.combine(errors.toArray(new Exception[0])));
   }

   private Promise<PartialResult<Result, Exception>> resultOnRecoverySiteDown(
         ManagedObjectReference pgMoref, GroupProtectionData data, Strategy strategy,
         final Set<ManagedObjectReference> filterUnprotectedVms) {

      // Protected side with the recovery site down: mirror options come from this group, but no
      // peer tasks, placeholders or NSX data are requested.
      final VmProtectionData[] protectedVmData = strategy.getProtectedVmItems(data);
      final Set<ManagedObjectReference> unprotectedVms = strategy
            .getUnprotectedVms(data, filterUnprotectedVms);
      List<Promise<?>> queries = new LinkedList<>();

      final Promise<Set<ManagedObjectReference>> unprotectedMorefsPromise = Promises
            .resolve(unprotectedVms);
      queries.add(unprotectedMorefsPromise);

      // The mirror-option query is chained on the resolved set; pgMoref is the local group and
      // onProtectedSite is true, so the local state decides whether the group is active.
      final Promise<MirrorOptionsWithMissingMappings> missingMappingsPromise =
            unprotectedMorefsPromise.thenCompose(
                  unprotectedMorefs -> getMissingMappingsPromise(pgMoref, data, true, _view,
               unprotectedMorefs, protectedVmData));
      queries.add(missingMappingsPromise);

      return Promises.allWithException(queries.toArray(new Promise[0]))
            .thenApply(promiseResultAccessor -> handleResultOnRecoverySiteDown(data,
                  protectedVmData, unprotectedMorefsPromise, missingMappingsPromise,
                  promiseResultAccessor));
   }

   private PartialResult<Result, Exception> handleResultOnRecoverySiteDown(
         GroupProtectionData data, VmProtectionData[] protectedVmData,
         Promise<Set<ManagedObjectReference>> unprotectedMorefsPromise,
         Promise<MirrorOptionsWithMissingMappings> missingMappingsPromise,
         Promises.PromiseResultAccessor promiseResultAccessor) {
      List<Exception> errors = new ArrayList<>();
      final PromiseResult<MirrorOptionsWithMissingMappings> missingMappings = promiseResultAccessor.getResult(missingMappingsPromise);

      if (!missingMappings.isSuccessful()) {
         errors.add(missingMappings.getError());
      }
      final PromiseResult<Set<ManagedObjectReference>> unprotectedMorefsResult =
            promiseResultAccessor.getResult(unprotectedMorefsPromise);
      if (!unprotectedMorefsResult.isSuccessful()) {
         errors.add(unprotectedMorefsResult.getError());
      }

      // Null task and placeholder inputs make createProtectedVmProtectionInfo use its empty
      // defaults, while the null NSX map is passed on to the DTO as it is.
      final List<VmProtectionInfoDTO> result = createProtectedVmProtectionInfo(data,
            protectedVmData, null, null, missingMappings, null);

      // The set comes from an already-resolved promise, so its result is the strategy's own
      // unprotected set.
      if (CollectionUtils.isNotEmpty(unprotectedMorefsResult.getResult())) {

         List<VmProtectionInfoDTO> unprotectedData = createUnprotectedVmProtectionInfo(data,
               unprotectedMorefsResult.getResult(), null, missingMappings);
         result.addAll(unprotectedData);
      }
      return PartialResult.newPartialResult(new Result(result), ExceptionUtil.combine(errors.toArray(new Exception[0])));
   }

   private ReplicationGroupInfo[] getReplicationGroups(
         ReplicationProviderVmDetails providerVmDetails) {

      // Only vvolProvider VmDetails carry replication groups; any other provider type, or a
      // missing sourceVmInfo, gives null.
      if (!(providerVmDetails instanceof VmDetails)) {
         return null;
      }

      VmDetails vmDetails = (VmDetails) providerVmDetails;

      return vmDetails.sourceVmInfo != null ? vmDetails.sourceVmInfo.replicationGroups : null;
   }

   private ReplicationGroupInfo[] getReplicationGroups(ManagedObjectReference vmRef,
         ReplicationProviderGroupDetails groupProviderDetails) {

      // Looks the VM up by key in the vvolProvider group's unprotectedVms and returns its
      // replication groups; a null VM, another provider type, an empty list or no match gives
      // null.
      if (vmRef != null && groupProviderDetails instanceof com.vmware.vim.binding.dr.vvolProvider.GroupDetails) {
         com.vmware.vim.binding.dr.vvolProvider.GroupDetails groupDetails =
               (com.vmware.vim.binding.dr.vvolProvider.GroupDetails) groupProviderDetails;
         if (ArrayUtils.isEmpty(groupDetails.unprotectedVms)) {
            return null;
         }

         return Arrays.stream(groupDetails.unprotectedVms).filter(vmInfo -> vmInfo.key.equals(vmRef)).findFirst()
               .map(VmInfo::getReplicationGroups).orElse(null);
      }
      return null;
   }
}
