/*
 * Works out which virtual machines belong to a protection group from PropertyCollector data. It
 * either takes a PcResult that was already fetched, or runs its own query through a servers view
 * and returns a Promise. Membership comes from two sources. One is the provider details object,
 * whose runtime subtype (ABR, HBR or vVol) decides which array holds the associated VMs. The other
 * is the group's protectedVm references, each resolved to its VM through the VM-info path. The
 * async methods build a filter spec rooted at the group, fetch the data, and pass the result to
 * the synchronous helpers, which expect the properties named in the two public arrays to be
 * present.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.hbrProvider.GroupDetails;
import com.vmware.vim.binding.dr.replication.ProtectedVm;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.replication.VmProtectionGroup;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.dr.vvolProvider.VmInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields, so every method works only from its arguments and the static logger.
 */
public class GroupVmsProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(GroupVmsProvider.class);

   /**
    * Group properties that required to get all VMs in protection group.
    */
   public static final String[] ALL_VMS_GROUP_PROPERTIES = new String[] {
         "providerDetails", "state",
         VM_PROTECTION_GROUP.PEER_.PROVIDER_DETAILS,
         "protectedVm"
   };

   /**
    * VM properties that required to get all VMs in protection group.
    */
   public static final String[] ALL_VMS_VM_PROPERTIES = new String[] {
         PROTECTED_VM.VM_INFO_.VM
   };

   /**
    * Returns all virtual machine references belonging to a protection group.
    * Protection group could contain associated and protected VMs on both sites.
    * @param pcResult Result of PropertyCollector query
    * @param group Protection Group ManagedObjectReference
    * @return virtual machine {@link Set<ManagedObjectReference>}
    */
   public Set<ManagedObjectReference> getAllVmsInGroup(PcResult pcResult,
                                                       ManagedObjectReference group) {
      // When the details come back null, the associated set is empty and neither instanceof check
      // below matches. The method then returns an empty set even if protected VMs exist.
      ProtectionGroup.ReplicationProviderGroupDetails providerDetails =
            ProtectionGroupUtil
                  .getProtectedProviderDetails(group, pcResult);
      Set<ManagedObjectReference> associatedVms =
            providerDetails == null
            ? Collections.emptySet()
                  : getAssociatedVms(providerDetails);

      Set<ManagedObjectReference> protectedVms =
            getProtectedVms(pcResult, group);
      // The copy is needed because getAssociatedVms can return an immutable empty set, and addAll
      // below would fail on it.
      Set<ManagedObjectReference> allVms = new HashSet<>(associatedVms);

      // Add protected VMs for vVol and abr.
      if (isVvolGroup(providerDetails) || isAbrGroup(providerDetails)) {
         // For vVol groups the associated VMs come only from unprotectedVms, so the union with
         // protected VMs gives full membership: unprotected {A} and protected {B} give {A, B}. HBR
         // details contribute only their associatedVm keys.
         allVms.addAll(protectedVms);
      }
      return allVms;
   }

   /**
    * Returns whether VM is in the protection group
    * @param view Topology view
    * @param groupRef Protection Group ManagedObjectReference
    * @param vmRef Virtual machine ManagedObjectReference
    * @return Promise<Boolean>
    */
   public Promise<Boolean> isVmInGroup(ServersView view,
                                       ManagedObjectReference groupRef,
                                       ManagedObjectReference vmRef) {
      // Roots the object spec at the group and asks the builder to follow protectedVm and then
      // parentEntity. This way the fetch also covers the protected VM objects whose VM-info
      // property getAllVmsInGroup reads.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(groupRef);
      builder.traverseTo("protectedVm");
      builder.traverseTo("parentEntity");
      // Uses one property spec per object type reached. The group spec must carry providerDetails
      // and protectedVm, and the VM spec must carry the VM-info path, or getAllVmsInGroup has
      // nothing to read.
      PropertyCollector.PropertySpec vmpgSpec = PCUtil.createPropertySpec(
            "DrReplicationVmProtectionGroup", ALL_VMS_GROUP_PROPERTIES);
      PropertyCollector.PropertySpec vmSpec = PCUtil.createPropertySpec(
            "DrReplicationProtectedVm", ALL_VMS_VM_PROPERTIES);
      List<PropertyCollector.PropertySpec> specs = new ArrayList<>();
      specs.add(vmpgSpec);
      specs.add(vmSpec);

      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(builder.build(),
            specs.toArray(new PropertyCollector.PropertySpec[0]));
      // Resolves to true only when vmRef is in the combined set. A group whose provider details
      // resolve to null therefore always answers false.
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[]{filterSpec})
            .thenApply(pcResult -> getAllVmsInGroup(pcResult, groupRef))
            .thenApply(vmRefs -> vmRefs.contains(vmRef));
   }

   /**
    * Returns protected virtual machine with protected moref for a regular VM
    * @param view Topology view
    * @param groupRef Protection Group ManagedObjectReference
    * @param vmRef Virtual machine ManagedObjectReference
    * @return protected vm ref {@link ManagedObjectReference}
    */
   public Promise<ManagedObjectReference> getProtectedVm(ServersView view,
                                 ManagedObjectReference groupRef,
                                 ManagedObjectReference vmRef) {
      // Fails with IllegalArgumentException before any query is built.
      Validate.notNull(view, "view");
      Validate.notNull(vmRef, "vmRef");
      Validate.notNull(groupRef, "groupRef");

      // Uses the same traversal as isVmInGroup, so the result holds both group and protected VM
      // properties.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(groupRef);
      builder.traverseTo("protectedVm");
      builder.traverseTo("parentEntity");
      PropertyCollector.ObjectSpec objSpec = builder.build();

      PropertyCollector.FilterSpec filterSpec =
            PCUtil.createFilterSpec(objSpec, createProtectedVmPropertySpecs());
      // Resolves to the protected VM reference mapped to vmRef. It resolves to null when no
      // protected VM of the group had a readable VM, or when vmRef is not among the keys.
      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[]{filterSpec})
            .thenApply(pcResult -> getVmToProtectedVm(pcResult, groupRef))
            .thenApply(protectedVms -> {
               if (MapUtils.isEmpty(protectedVms)) {
                  return null;
               }
               return protectedVms.getOrDefault(vmRef, null);
      });
   }

   /**
    * Mapping between vm to its protected vm within an protection group
    * @param pcResult Result of PropertyCollector query
    * @param group Protection group that contains both
    * @return Map: vm to protected vm
    */
   private Map<ManagedObjectReference, ManagedObjectReference> getVmToProtectedVm(
         PcResult pcResult, ManagedObjectReference group) {
      // The map's keys are regular VM references and its values are the protected VM objects that
      // point at them.
      Validate.notNull(pcResult);
      Validate.notNull(group);

      ManagedObjectReference[] protectedVmsArray = (ManagedObjectReference[]) pcResult.getProperty(group,
            "protectedVm");

      // The filter drops protected VMs whose VM-info VM is null or fails to read, and logs the
      // failure. The key mapper then reads the same property a second time for the entries that
      // passed.
      return Arrays.stream(protectedVmsArray)
            .filter(protectedVmRef -> {
               try {
                  ManagedObjectReference vmRef =
                        (ManagedObjectReference) pcResult.getProperty(protectedVmRef, PROTECTED_VM.VM_INFO_.VM);
                  return vmRef != null;
               } catch (PcResult.PcResultException error) {
                  LOGGER.error("Failed to get VmInfo.Vm.", error.getCause());
                  return false;
               }
            })
            .collect(Collectors.toMap(
                  protectedVmRef -> {
                     try {
                        return (ManagedObjectReference) pcResult.getProperty(protectedVmRef,
                              PROTECTED_VM.VM_INFO_.VM);
                     } catch (PcResult.PcResultException error) {
                        LOGGER.error("Unexpected error thrown", error.getCause());
                        return null;
                     }
                  },
                  Function.identity()));
   }

   /**
    * Create PropertySpecs which are needed for protected VM retrieval call for
    * a particular Protection Group Managed Object Reference.
    * @return PropertySpec[] descriptor for the Property Collector query
    */
   private PropertyCollector.PropertySpec[] createProtectedVmPropertySpecs() {
      // Builds the same pair of specs that isVmInGroup builds inline: the group properties plus
      // the protected VM's VM-info path.
      PropertyCollector.PropertySpec vmpgSpec = PCUtil.createPropertySpec("DrReplicationVmProtectionGroup",
                                                        ALL_VMS_GROUP_PROPERTIES);
      PropertyCollector.PropertySpec vmSpec = PCUtil.createPropertySpec("DrReplicationProtectedVm",
                                                      ALL_VMS_VM_PROPERTIES);
      List<PropertyCollector.PropertySpec> specs = new ArrayList<>();
      specs.add(vmpgSpec);
      specs.add(vmSpec);

      return specs.toArray(new PropertyCollector.PropertySpec[0]);
   }

   /**
    * Retrieve protected VM MoRefs for protection group
    * @param pcResult Result of PropertyCollector query
    * @param group Protection Group ManagedObjectReference
    * @return set of protected VM MoRefs
    */
   public Set<ManagedObjectReference> getProtectedVms(PcResult pcResult,
                                                      ManagedObjectReference group) {
      // Each protected VM is mapped straight to its VM and nulls are removed afterward. A failed
      // read is logged and skipped instead of stopping the stream.
      Validate.notNull(pcResult);
      Validate.notNull(group);

      ManagedObjectReference[] protectedVmsArray = (ManagedObjectReference[]) pcResult.getProperty(group,
                                                                        "protectedVm");

      // Collecting into a set merges duplicates, so two protected VMs that point at the same VM
      // yield one entry.
      return Arrays.stream(protectedVmsArray)
            .map(protectedVmRef -> {
               try {
                  return (ManagedObjectReference) pcResult.getProperty(protectedVmRef,
                        PROTECTED_VM.VM_INFO_.VM);
               } catch (PcResult.PcResultException error) {
                  LOGGER.error("Failed to get VmInfo.Vm.", error.getCause());
                  return null;
               }
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
   }

   /**
    * Returns VMs associated with a protection group according to its provider details.
    * @param details Group provider details
    * @return set of associated VM MoRefs
    */
   public Set<ManagedObjectReference> getAssociatedVms(ProtectionGroup.ReplicationProviderGroupDetails details) {
      // Dispatches on the runtime subtype. ABR details yield their vm array, HBR details the keys
      // of associatedVm, and vVol details the keys of unprotectedVms. Any other subtype raises
      // IllegalArgumentException, and null fails in Validate.
      Validate.notNull(details);

      Set<ManagedObjectReference> result;
      if (details instanceof GroupProtectionDetails) {
         result = extractVmMorefs((GroupProtectionDetails) details);
      } else if (details instanceof GroupDetails) {
         result = extractVmMorefs((GroupDetails) details);
      } else if (details instanceof com.vmware.vim.binding.dr.vvolProvider.GroupDetails) {
         result = extractVmMorefs((com.vmware.vim.binding.dr.vvolProvider.GroupDetails) details);
      } else {
         throw new IllegalArgumentException("Unknown subtype of ReplicationProviderGroupDetails: "
               + details.getClass().getName());
      }

      LOGGER.trace("Total number of VMs is {}", result.size());
      return result;
   }

   /**
    * Get unprotected VM specs for protectionGroup
    * @param group Protection Group ManagedObjectReference
    * @param view API view to interact with servers
    * @return VmProtectionSpec
    */
   public Promise<VmProtectionGroup.VmProtectionSpec[]> getUnprotectedVmSpecs(ManagedObjectReference group,
                                                            SrmServersView view) {
      LOGGER.trace("Getting specs for unprotected vms for group {}.", group.getValue());
      // Chains the async lookup into one default spec per unprotected VM; an empty set yields an
      // empty array.
      return getUnprotectedVms(group, view).thenApply(this::createUnprotectedVmsSpecs);
   }

   /**
    * Returns unprotected vms for group.
    * @param providerDetails Group provider details
    * @param protectedVms Protected VM MoRefs of the group
    * @return set of unprotected VM MoRefs
    */
   public Set<ManagedObjectReference> getUnprotectedVms(ProtectionGroup.ReplicationProviderGroupDetails providerDetails,
                                                        Set<ManagedObjectReference> protectedVms) {
      // With no provider details there is nothing to associate, so no VM counts as unprotected.
      if (providerDetails == null) {
         return Collections.emptySet();
      }

      Set<ManagedObjectReference> associatedVms = getAssociatedVms(providerDetails);
      if (CollectionUtils.isEmpty(protectedVms)) {
         return associatedVms;
      }

      // Subtracts in place on the set from getAssociatedVms, which is newly built per call when
      // non-empty, so the caller's set is not changed. For example, associated {A, B, C} and
      // protected {B} return {A, C}.
      associatedVms.removeAll(protectedVms);
      return associatedVms;
   }

   /**
    * Returns all unprotected VMs that are added to a protection group.
    * @param group ManagedObjectReference of the protection group to be inspected.
    * @param view API view to interact with servers.
    * @return set of MORs for unprotected VMs
    */
   private Promise<Set<ManagedObjectReference>> getUnprotectedVms(ManagedObjectReference group,
                                                                  SrmServersView view) {
      LOGGER.trace("getUnprotectedVms for {}.", group.getValue());
      // Traverses only from the group to its protected VMs. That is enough here because only the
      // group's providerDetails and protectedVm, plus each protected VM's VM path, are read.
      ObjectSpecBuilder builder = new ObjectSpecBuilder(group);
      builder.traverseTo("protectedVm");

      // Protected VMs and group properties are needed to find unprotected vms
      PropertyCollector.FilterSpec spec = PCUtil.createFilterSpec(builder.build(),
            new PropertyCollector.PropertySpec[]{
            PCUtil.createPropertySpec("DrReplicationProtectedVm", ALL_VMS_VM_PROPERTIES),
            PCUtil.createPropertySpec("DrReplicationVmProtectionGroup", ALL_VMS_GROUP_PROPERTIES)
      });

      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[]{spec})
            .thenApply(pcResult -> {
               // Reads the group's own providerDetails and never the peer copy, even though that
               // copy is requested in ALL_VMS_GROUP_PROPERTIES.
               ProtectionGroup.ReplicationProviderGroupDetails providerDetails =
                     (ProtectionGroup.ReplicationProviderGroupDetails) pcResult.getProperty(group,
                           "providerDetails");
               Set<ManagedObjectReference> protectedVms = getProtectedVms(pcResult, group);
               // Passes a raw HashSet copy of the protected VMs to the public overload, which does
               // the subtraction.
               return getUnprotectedVms(providerDetails, new HashSet(protectedVms));
            });
   }

   /**
    * Extracts VM `MoRef`s from associated VM information.
    *
    * @param details Associated VM information in group details.
    * @return set of VM MORs.
    */
   private Set<ManagedObjectReference> extractVmMorefs(GroupDetails details) {
      // An HBR group without associated VMs yields an immutable empty set.
      if (ArrayUtils.isEmpty(details.associatedVm)) {
         return Collections.emptySet();
      }

      return Arrays.stream(details.associatedVm)
            .map(vmInfo -> vmInfo.key)
            .collect(Collectors.toSet());
   }

   private Set<ManagedObjectReference> extractVmMorefs(GroupProtectionDetails details) {
      // Only this overload accepts null details; the other two dereference details directly.
      if (details == null || ArrayUtils.isEmpty(details.vm)) {
         return Collections.emptySet();
      }

      // Copying the array into a new set means later changes, such as removeAll in
      // getUnprotectedVms, never write back to the details.
      return new HashSet<>(Arrays.asList(details.vm));
   }

   private Set<ManagedObjectReference> extractVmMorefs(com.vmware.vim.binding.dr.vvolProvider.GroupDetails details) {
      // Reads only unprotectedVms; getAllVmsInGroup adds the protected VMs of vVol groups
      // separately.
      return ArrayUtils.isEmpty(details.unprotectedVms)
            ? Collections.emptySet()
            : Arrays.stream(details.unprotectedVms)
            .map(VmInfo::getKey)
            .collect(Collectors.toSet());
   }

   /**
    * Returns whether group has vvol provider details.
    * @param details Group provider details
    * @return Whether group has vvol replication type
    */
   private boolean isVvolGroup(ProtectionGroup.ReplicationProviderGroupDetails details) {
      // instanceof is false for null, so null details count as neither vVol nor ABR.
      return details instanceof com.vmware.vim.binding.dr.vvolProvider.GroupDetails;
   }

   /**
    * Returns whether group has ABR provider details.
    * @param details Group provider details
    * @return Whether group has abr replication type
    */
   private boolean isAbrGroup(ProtectionGroup.ReplicationProviderGroupDetails details) {
      return details instanceof GroupProtectionDetails;
   }

   private VmProtectionGroup.VmProtectionSpec[]
         createUnprotectedVmsSpecs(Set<ManagedObjectReference> unprotectedVms) {
      LOGGER.trace("Construct specs for {} the unprotected vms.", unprotectedVms.size());
      // Builds one spec per VM, in the set's iteration order.
      return unprotectedVms.stream()
            .map(this::createEmptyProtectionSpec)
            .toArray(VmProtectionGroup.VmProtectionSpec[]::new);
   }

   private VmProtectionGroup.VmProtectionSpec createEmptyProtectionSpec(ManagedObjectReference vmRef) {
      // Creates every nested object, so the spec has no null sub-objects. Only vm is specific to
      // the VM, and both change versions are set to the empty string.
      VmProtectionGroup.VmProtectionSpec spec = new VmProtectionGroup.VmProtectionSpec();
      spec.vm = vmRef;
      spec.protectionSettings = new ProtectedVm.ProtectionSettings();
      spec.recoverySpec = new VmProtectionGroup.VmRecoverySpec();
      spec.recoverySpec.recoveryLocationSettings = new ProtectedVm.RecoveryLocationSettings();
      spec.recoverySpec.recoveryLocationSettings.changeVersion = "";
      spec.recoverySpec.placeholderVmLocation = new VmProtectionGroup.PlaceholderVmLocation();
      spec.protectionSettings.changeVersion = "";
      return spec;
   }
}
