/*
 * Turns a source object into protection-group summaries in two stages: the delegate provider first
 * resolves the source to group MoRefs, then one property-collector query fetches the group,
 * protected-VM, parent-folder and site-name properties while GroupStatusProvider fetches group
 * statuses alongside it. Both promises are joined and each VM protection group in the query result
 * is mapped to a ProtectionGroupInfo by createResultForGroup, which fills site data through
 * setSitesInfo and provider data through setProviderInfo. All group MoRefs are treated as
 * belonging to one SRM server, because the site MoRef is built from the first ref's server guid.
 * The instance holds no mutable state, so one provider can serve repeated calls.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.related;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v1.handlers.groups.providers.GroupStatusProvider;
import com.vmware.dr.restapi.srm.v2.handlers.groups.providers.GroupVmsProvider;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.GroupStatePairsUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ReplicationUtil;
import com.vmware.dr.restapi.srm.v2.handlers.shared.providers.related.RelatedObjectsProvider;
import com.vmware.dr.restapi.srm.v2.handlers.sites.providers.SitesNameProvider;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupInfo;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupRecoveryStatus;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupStatus;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.dr.vvolProvider.GroupDetails;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.ArrayUtils;

/**
 * Provides information about SRM protection groups related to a source object.
 * It executes a retrieve properties query to the SRM service and returns
 * information about the related groups.
 *
 * The delegate provider returns a list of ProtectionGroup MoRefs related to source.
 * Then this provider gets info for these ProtectionGroup MoRefs.
 *
 */
public class GenericRelatedGroupsProvider<T> implements RelatedObjectsProvider<T, ProtectionGroupInfo> {

   /**
    * Used for both the property-collector query and the status lookup, so both read from the same
    * set of servers.
    */
   private final SrmServersView _view;

   /**
    * Passed to SitesNameProvider.getResult so the local and remote site names and vCenter ids can
    * be resolved from the query result.
    */
   private final SrmPairSetup _pairSetup;

   /**
    * Maps the source to the group MoRefs; its result alone decides which groups are queried, and
    * an empty result ends the call with an empty list.
    */
   private final RelatedObjectsProvider<T, ManagedObjectReference> _delegateProvider;

   /**
    * Group properties that createResultForGroup reads; "protectedVm" and "parentEntity" are also
    * the properties getObjectSpecs traverses, and the list is merged with
    * GroupVmsProvider.ALL_VMS_GROUP_PROPERTIES in createPropertySpecs.
    */
   private static final String[] VMPG_PROPERTIES = new String[] {
         "state",
         PROTECTION_GROUP.BASIC_SETTINGS_.NAME,
         PROTECTION_GROUP.BASIC_SETTINGS_.DESCRIPTION,
         PROTECTION_GROUP.PEER_BASIC_INFO_.STATE,
         "parentEntity",
         "protectedVm",
         "provider"
   };

   /**
    * @param view the view we can use for getting related objects and status of the site
    * @param pairSetup the srm pair setup info
    * @param delegateProvider the generic provider that can obtain
    * related groups from the srm site. Used to get group MoRefs.
    */
   public GenericRelatedGroupsProvider(SrmServersView view,
         SrmPairSetup pairSetup,
         RelatedObjectsProvider<T, ManagedObjectReference> delegateProvider) {
      _view = view;
      _pairSetup = pairSetup;
      _delegateProvider = delegateProvider;
   }

   /**
    * Composes the delegate's MoRefs into a single properties query plus a status query, and maps
    * the combined results to one ProtectionGroupInfo per VM protection group.
    */
   @Override
   public Promise<List<ProtectionGroupInfo>> getRelatedObjects(final T source) {
      Promise<? extends Collection<ManagedObjectReference>> relatedGroupRefsPromise =
            _delegateProvider.getRelatedObjects(source);
      // thenCompose is needed because the inner step returns a promise of its own, not a plain
      // value.
      return relatedGroupRefsPromise.thenCompose(relatedGroupRefs -> {
         // With no refs no query is issued at all, which also keeps findFirst().get() below from
         // running on an empty collection.
         if (relatedGroupRefs.isEmpty()) {
            return Promises.resolve(Collections.<ProtectionGroupInfo>emptyList());
         }
         // Only the first ref's server guid is used, so every ref is expected to come from the
         // same SRM server.
         Optional<? extends ManagedObjectReference> firstGroupRef = relatedGroupRefs.stream().findFirst();
         String serverGuid = firstGroupRef.get().getServerGuid();
         // The site MoRef is used only to add the site-name object spec to the same query.
         ManagedObjectReference siteMoRef = ClientUtils.createSrmMoRef(serverGuid);
         PropertyCollector.FilterSpec filterSpec =
               PCUtil.createFilterSpec(getObjectSpecs(relatedGroupRefs, siteMoRef),
                     createPropertySpecs());
         Promise<PcResult> request = PCUtil.retrieveProperties(_view,
               new PropertyCollector.FilterSpec[] {filterSpec});

         // The status request starts before either promise is awaited, so it runs alongside the
         // properties query instead of after it.
         Promise<GroupStatusProvider.GroupToStatusWithErrors> groupsStatusPromise =
               GroupStatusProvider.getStatus(relatedGroupRefs.toArray(new ManagedObjectReference[0]), _view);
         // thenCombine waits for both the properties result and the statuses before building any
         // group info.
         return request.thenCombine(groupsStatusPromise, (pcResult, groupsStatus) -> {
            SitesNameProvider.SitesNamesResult sitesNames = SitesNameProvider.getResult(pcResult, _pairSetup);
            // The result also holds protected VMs, folders and site objects reached by traversal,
            // so only VM protection group refs are kept; output order follows the query result,
            // not the delegate's order. For example, 2 groups with 5 VMs yield 2 entries, not 7 or
            // more.
            List<ManagedObjectReference> protectionGroups = pcResult
                  .getMoRefs()
                  .stream()
                  .filter(moref -> "DrReplicationVmProtectionGroup".equals(moref.getType()))
                  .collect(Collectors.toList());
            // Collectors.toMap throws if the same group ref appears twice among the statuses.
            Map<ManagedObjectReference, ProtectionGroupStatus> groupToStatus =
                  groupsStatus
                        .getGroupToStatuses()
                        .stream()
                        .collect(Collectors
                              .toMap(GroupStatusProvider.GroupToStatus::getRef,
                                    GroupStatusProvider.GroupToStatus::getStatus));
            // A group absent from the status map gets null here, which createResultForGroup turns
            // into UNKNOWN.
            return protectionGroups
                  .stream()
                  .map(groupRef ->
                        createResultForGroup(groupRef, pcResult, groupToStatus.get(groupRef), sitesNames))
                  .collect(Collectors.toList());
         });
      });
   }

   /**
    * Each group spec traverses to its protected VMs and its parent folder so their properties
    * arrive in the same round trip; the site's spec is appended last so site names come from the
    * same result.
    */
   private List<PropertyCollector.ObjectSpec> getObjectSpecs(Collection<ManagedObjectReference> moRefs,
         ManagedObjectReference siteMoRef) {
      List<PropertyCollector.ObjectSpec> objSpecs =
            moRefs
               .stream()
               .map(groupRef -> {
                  ObjectSpecBuilder builder = new ObjectSpecBuilder(groupRef);
                  builder.traverseTo("protectedVm");
                  builder.traverseTo("parentEntity");
                  return builder.build();
               })
               .collect(Collectors.toList());
      objSpecs.add(SitesNameProvider.getObjectSpecs(siteMoRef));
      return objSpecs;
   }

   /**
    * Builds one property spec per object type the traversal can reach, so the collector returns
    * exactly the fields createResultForGroup, GroupVmsProvider and SitesNameProvider read.
    */
   private PropertyCollector.PropertySpec[] createPropertySpecs() {
      // Concatenates the two arrays; with the 7 local names plus N names from GroupVmsProvider the
      // spec lists 7 + N properties.
      String[] allPgProperties = Stream.of(
            VMPG_PROPERTIES,
            GroupVmsProvider.ALL_VMS_GROUP_PROPERTIES
      ).flatMap(Stream::of).toArray(String[]::new);
      PropertyCollector.PropertySpec vmpgSpec = PCUtil.createPropertySpec("DrReplicationVmProtectionGroup",
            allPgProperties);
      PropertyCollector.PropertySpec vmSpec = PCUtil.createPropertySpec("DrReplicationProtectedVm",
            GroupVmsProvider.ALL_VMS_VM_PROPERTIES);
      // The folder's "name" is what createResultForGroup shows as the location name for non-root
      // folders.
      PropertyCollector.PropertySpec parentFolderSpec = PCUtil.createPropertySpec("DrFolder", new String[] {"name"});
      // The list returned by SitesNameProvider is appended to, so it must be modifiable.
      List<PropertyCollector.PropertySpec> specs = SitesNameProvider.getPropertySpecs();
      specs.add(vmpgSpec);
      specs.add(vmSpec);
      specs.add(parentFolderSpec);
      return specs.toArray(new PropertyCollector.PropertySpec[0]);
   }

   /**
    * Reads every field for one group from the shared query result; nothing is fetched here, so any
    * property read must have been requested in createPropertySpecs.
    */
   private ProtectionGroupInfo createResultForGroup(ManagedObjectReference groupRef,
         PcResult pcResult,
         ProtectionGroupStatus groupsStatus,
         SitesNameProvider.SitesNamesResult sitesNames) {
      String name = (String) pcResult.getProperty(groupRef, PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
      String description = (String) pcResult.getProperty(groupRef, PROTECTION_GROUP.BASIC_SETTINGS_.DESCRIPTION);
      ProtectionGroup.State state = (ProtectionGroup.State) pcResult.getProperty(groupRef, "state");
      ProtectionGroup.State peerState =
            (ProtectionGroup.State) pcResult.getProperty(groupRef, PROTECTION_GROUP.PEER_BASIC_INFO_.STATE);
      ManagedObjectReference locationRef = (ManagedObjectReference) pcResult.getProperty(groupRef, "parentEntity");
      // The protection root folder gets a localized display name instead of its own "name"
      // property.
      String locationName =
            ProtectionGroupUtil.isProtectionRootFolder(locationRef)
                  ? SrmL10N.localize("protection.rootFolder.name")
                  : (String) pcResult.getProperty(locationRef, "name");
      ProtectionGroup.ReplicationProviderGroupDetails providerGroupDetails =
            ProtectionGroupUtil.getProtectedProviderDetails(groupRef, pcResult);
      // The recovery status depends on the pair of local and peer states, not on the local state
      // alone.
      ProtectionGroupRecoveryStatus recoveryStatus =
            GroupStatePairsUtil.extractRecoveryStatusByStates(state, peerState);
      // For a VM protection group the replication type is derived from its "provider" reference;
      // the type later decides which details class setProviderInfo casts to.
      ProtectionGroupType type = groupRef.getType().equals("DrReplicationVmProtectionGroup") ?
            ReplicationUtil.getReplicationType((ManagedObjectReference) pcResult.getProperty(groupRef, "provider")) :
            ProtectionGroupType.UNKNOWN;
      ProtectionGroupStatus groupStatus = groupsStatus == null ? ProtectionGroupStatus.UNKNOWN : groupsStatus;
      // The VM total is the size of the set GroupVmsProvider builds from the same query result, so
      // a VM listed twice is counted once.
      Set<ManagedObjectReference> allVms = new GroupVmsProvider().getAllVmsInGroup(pcResult, groupRef);

      ProtectionGroupInfo result = new ProtectionGroupInfo();
      result.setId(VmodlTranslator.morefToString(groupRef));
      result.setName(name);
      result.setDescription(description);
      result.setLocation(VmodlTranslator.morefToString(locationRef));
      result.setLocationName(locationName);
      result.setTotalVms(allVms.size());
      result.setRecoveryStatus(recoveryStatus);
      result.setReplicationType(type);
      result.setStatus(groupStatus);
      setSitesInfo(sitesNames, state, result);
      setProviderInfo(type, providerGroupDetails, result);
      return result;
   }

   /**
    * Decides which side is protected from the local group's state: if the group is in a
    * protected-site state the local site is the protected one, otherwise the roles swap. For
    * example, a group viewed from site A and paired with B shows A as protected and B as recovery
    * when its state is protected, and the reverse otherwise.
    */
   private void setSitesInfo(
         SitesNameProvider.SitesNamesResult sitesNames,
         ProtectionGroup.State state,
         ProtectionGroupInfo result) {
      boolean isGroupFromProtectedSite = ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state);
      String localSiteName = sitesNames.localSiteName;
      String remoteSiteName = sitesNames.remoteSiteName;
      UUID localVcRef = sitesNames.localVcId;
      UUID remoteVcRef = sitesNames.remoteVcId;

      String protectedSiteName = isGroupFromProtectedSite ? localSiteName : remoteSiteName;
      String recoverySiteName = isGroupFromProtectedSite ? remoteSiteName : localSiteName;

      UUID protectedVcId = isGroupFromProtectedSite ? localVcRef : remoteVcRef;
      UUID recoveryVcId = isGroupFromProtectedSite ? remoteVcRef : localVcRef;
      result.setProtectedSiteName(protectedSiteName);
      result.setRecoverySiteName(recoverySiteName);
      result.setProtectedVcGuid(protectedVcId);
      result.setRecoveryVcGuid(recoveryVcId);
   }

   // Provider details are set only for ABR and VVOL groups; other types are left untouched.
   private void setProviderInfo(ProtectionGroupType type,
         ProtectionGroup.ReplicationProviderGroupDetails providerGroupDetails,
         ProtectionGroupInfo result) {
      // Each cast relies on the type: ABR details are read as GroupProtectionDetails and VVOL
      // details as GroupDetails.
      if (type == ProtectionGroupType.ABR || type == ProtectionGroupType.VVOL) {
         if (type == ProtectionGroupType.ABR) {
            result.setArrayPair(VmodlTranslator.morefToString(((GroupProtectionDetails)providerGroupDetails).array));
         } else {
            GroupDetails groupDetails = (GroupDetails)providerGroupDetails;
            // The domain id comes from the group's domain when present, else from the first
            // replication group of the first unprotected VM; when neither exists no domain id is
            // set.
            if (groupDetails.domain != null) {
               result.setDomainId(groupDetails.domain.id);
            } else if ((ArrayUtils.isNotEmpty(groupDetails.unprotectedVms)
                  && ArrayUtils.isNotEmpty(groupDetails.unprotectedVms[0].replicationGroups))) {
               result.setDomainId(groupDetails.unprotectedVms[0].replicationGroups[0].replicationGroup.faultDomainId.id);
            }
         }
      }
   }
}
