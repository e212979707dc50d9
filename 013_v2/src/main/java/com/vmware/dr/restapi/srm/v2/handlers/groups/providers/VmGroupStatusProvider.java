/*
 * Computes one ProtectionGroupStatus for a VM protection group, using only property values already
 * fetched into the PcResult given at construction. getVmGroupStatus reads the group state, the
 * peer state, the protected VM refs and the task counts, and picks the local or peer counts
 * depending on the site. calculateGroupStatus then combines getStatus with two hooks,
 * getUnprotectedVmsCount and hasProviderIssues. Subclasses override those hooks with
 * provider-specific checks; the base versions are neutral. A group-level OK is then checked once
 * more against each protected VM's own flags.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.GroupStatusUtil;
import com.vmware.dr.restapi.srm.v2.handlers.groups.util.ProtectionGroupUtil;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupStatus;
import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T fixes the provider details type a subclass reads; the base class stores providerDetails but
 * never reads it.
 */
public class VmGroupStatusProvider<T extends ProtectionGroup.ReplicationProviderGroupDetails> {
   private static final Logger LOGGER = LoggerFactory.getLogger(VmGroupStatusProvider.class);

   protected final ManagedObjectReference groupMoRef;
   protected final PcResult pcResult;
   protected final T providerDetails;

   public VmGroupStatusProvider(ManagedObjectReference groupMoRef, PcResult pcResult, T providerDetails) {
      this.groupMoRef = groupMoRef;
      this.pcResult = pcResult;
      this.providerDetails = providerDetails;
   }

   public GroupStatusProvider.GroupToStatus getVmGroupStatus() {
      LOGGER.trace("Processing results for [{}].", groupMoRef.getValue());
      // The own state is read by its literal property name and the peer state through the
      // constant, matching how the group properties are requested.
      ProtectionGroup.State state = (ProtectionGroup.State) pcResult.getProperty(groupMoRef, "state");
      ProtectionGroup.State peerState =
            (ProtectionGroup.State) pcResult.getProperty(groupMoRef, VM_PROTECTION_GROUP.PEER_.STATE);
      ManagedObjectReference[] protectedVmRefs =
            (ManagedObjectReference[]) pcResult.getProperty(groupMoRef, "protectedVm");
      // An absent protectedVm property counts as zero protected VMs rather than failing.
      int protectedVmsCount = protectedVmRefs != null ? protectedVmRefs.length : 0;

      // These boxed counts can be null when a task list is not reported; they become 0 when passed
      // to calculateGroupStatus.
      Integer protectingVmsCount = (Integer) pcResult.getProperty(groupMoRef, "protectVmsTaskList.length");
      Integer unprotectingVmsCount = (Integer) pcResult.getProperty(groupMoRef, "unprotectVmsTaskList.length");
      Integer repairingVMsCount = (Integer) pcResult.getProperty(groupMoRef, "repairVmsTaskList.length");

      Integer peerProtectingVmsCount =
            (Integer) pcResult.getProperty(groupMoRef, VM_PROTECTION_GROUP.PEER_.PROTECT_VMS_TASK_COUNT);
      Integer peerUnprotectingVmsCount =
            (Integer) pcResult.getProperty(groupMoRef, VM_PROTECTION_GROUP.PEER_.UNPROTECT_VMS_TASK_COUNT);
      Integer peerRepairingVMsCount =
            (Integer) pcResult.getProperty(groupMoRef, VM_PROTECTION_GROUP.PEER_.REPAIR_VMS_TASK_COUNT);

      // On the protected site only the repair count comes from the peer, while protect and
      // unprotect stay local. Elsewhere protect and unprotect come from the peer and repair stays
      // local. Example: protected site, local protect 2, peer repair 1 gives protect 2 and repair
      // 1.
      if (ProtectionGroupUtil.isProtectionGroupInProtectedSiteState(state)) {
         repairingVMsCount = peerRepairingVMsCount;
      } else {
         protectingVmsCount = peerProtectingVmsCount;
         unprotectingVmsCount = peerUnprotectingVmsCount;
      }
      ProtectionGroupStatus groupStatus =
            calculateGroupStatus(state, peerState, protectedVmsCount,
                                 protectingVmsCount == null ? 0 : protectingVmsCount.intValue(),
                                 unprotectingVmsCount == null ? 0 : unprotectingVmsCount.intValue(),
                                 repairingVMsCount == null ? 0 : repairingVMsCount.intValue());

      // The per-VM check runs only when the group is already OK and has at least one VM, so it can
      // lower OK but never replace a worse status.
      if (groupStatus == ProtectionGroupStatus.OK && ArrayUtils.isNotEmpty(protectedVmRefs)) {
         groupStatus = calculateProtectedVmStatus(pcResult, protectedVmRefs);
      }

      LOGGER.trace("Status: {}.", groupStatus);
      return new GroupStatusProvider.GroupToStatus(groupMoRef, groupStatus);
   }

   /**
    * Default hook: reports no unconfigured VMs, so the argument is ignored here.
    */
   protected int getUnprotectedVmsCount(int protectedVmsCount) {
      return 0;
   }

   /**
    * Default hook: no provider-level issues.
    */
   protected boolean hasProviderIssues() {
      return false;
   }

   /**
    * Returns NOT_CONFIGURED at the first VM that needs repair, has an invalid production VM, or
    * has a positive unresolved device count, and stops there; a null device count means none.
    */
   private static ProtectionGroupStatus calculateProtectedVmStatus(PcResult pcResult, ManagedObjectReference[] vmRefs) {
      LOGGER.trace("calculateProtectedVmStatus.");
      ProtectionGroupStatus result = ProtectionGroupStatus.OK;

      for (ManagedObjectReference vmRef : vmRefs) {
         Boolean repairNeeded =
               (Boolean) pcResult.getProperty(vmRef, PROTECTED_VM.PLACEHOLDER_VM_INFO_.REPAIR_NEEDED);
         Boolean invalid = (Boolean) pcResult.getProperty(vmRef, PROTECTED_VM.VM_INFO_.PRODUCTION_VM_INVALID);
         Integer unresolvedDevices =
               (Integer) pcResult.getProperty(vmRef, PROTECTED_VM.RECOVERY_LOCATION_DETAILS_.UNRESOLVED_DEVICE_KEY_LENGTH_PC);

         if (Boolean.TRUE.equals(repairNeeded) || Boolean.TRUE.equals(invalid)
               || (unresolvedDevices != null && unresolvedDevices > 0)) {
            result = ProtectionGroupStatus.NOT_CONFIGURED;
            LOGGER.trace("Protected vms status is Not Configured due to {}." +
                               "Repair Needed: {}. Invalid: {}. Unresolved Devices: {}.",
                         vmRef.getValue(), repairNeeded, invalid, unresolvedDevices);
            break;
         }
      }

      return result;
   }

   /**
    * The order is getStatus first, then hasProviderIssues, which is consulted only if the result
    * is still OK.
    */
   private ProtectionGroupStatus calculateGroupStatus(ProtectionGroup.State state,
         ProtectionGroup.State peerState,
         int protectedVmsCount,
         int protectingVmsCount,
         int unprotectingVmsCount,
         int repairingVMsCount) {
      LOGGER.trace("Calc status: [State: {}, PeerState: {}, protectedVms: {}, protectingVms: {}, " +
                         "unprotectingVms: {}, repairingVms: {}]",
                   state, peerState, protectedVmsCount, protectingVmsCount, unprotectingVmsCount, repairingVMsCount);
      // Only whether the hook's count is positive matters; it becomes the hasUnconfiguredVms flag
      // of getStatus.
      int unprotectedVmsCount = getUnprotectedVmsCount(protectedVmsCount);

      LOGGER.trace("Unprotected VMs: {}", unprotectedVmsCount);
      ProtectionGroupStatus result =
            getStatus(state, peerState, protectingVmsCount, unprotectingVmsCount, repairingVMsCount,
                      unprotectedVmsCount > 0);

      if (result == ProtectionGroupStatus.OK && hasProviderIssues()) {
         LOGGER.trace("Protection group [{}] has provider issues", groupMoRef);
         result = ProtectionGroupStatus.NOT_CONFIGURED;
      }

      LOGGER.trace("Status: {}", result);
      return result;
   }

   /**
    * The combined state pair decides, unless it yields READY. Then running tasks decide in a fixed
    * priority: protect, unprotect, repair, then unconfigured VMs.
    */
   private static ProtectionGroupStatus getStatus(ProtectionGroup.State state,
         ProtectionGroup.State peerState,
         int protectingVmsCount,
         int unprotectingVmsCount,
         int repairingVmsCount,
         boolean hasUnconfiguredVms) {
      // check combination of both states first
      ProtectionGroupStatus result = GroupStatusUtil.extractStatusByStates(state, peerState);

      if (result != ProtectionGroupStatus.READY) {
         return result;
      }

      // Example: protecting 1, unprotecting 0, repairing 0 gives CONFIGURING_PROTECTION;
      // protecting 1 and repairing 2 gives OPERATIONS_IN_PROGRESS.
      if (protectingVmsCount > 0) {
         result = unprotectingVmsCount <= 0 && repairingVmsCount <= 0 ?
               ProtectionGroupStatus.CONFIGURING_PROTECTION : ProtectionGroupStatus.OPERATIONS_IN_PROGRESS;
      } else if (unprotectingVmsCount > 0) {
            // Unprotecting with repairs also under way is reported as mixed operations.
            result = repairingVmsCount > 0 ?
                  ProtectionGroupStatus.OPERATIONS_IN_PROGRESS : ProtectionGroupStatus.REMOVING_PROTECTION;
      } else if (repairingVmsCount > 0) {
            result = ProtectionGroupStatus.RESTORING_PLACEHOLDERS;
      } else if (hasUnconfiguredVms) {
         // Unconfigured VMs lower the status only when no task of any kind is running.
         result = ProtectionGroupStatus.NOT_CONFIGURED;
      } else {
         result = ProtectionGroupStatus.OK;
      }

      return result;
   }
}
