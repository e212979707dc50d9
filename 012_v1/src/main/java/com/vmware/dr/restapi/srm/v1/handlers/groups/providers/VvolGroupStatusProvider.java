/*
 * Supplies the vVol versions of the two status hooks. The first counts VMs the provider reports as
 * unprotected that no protected VM in the group yet points to. The second flags faults, VM errors
 * and replication-group errors in the local details, and faults and replication-group errors in
 * the peer details. Either result turns an otherwise OK group into NOT_CONFIGURED in
 * calculateGroupStatus.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.vim.binding.dr.vvolProvider.GroupDetails;
import com.vmware.vim.binding.dr.vvolProvider.VmInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;

public class VvolGroupStatusProvider extends VmGroupStatusProvider<GroupDetails> {

   /**
    * May be null, in which case only the local details are checked; per-VM errors are never read
    * from the peer.
    */
   private final GroupDetails peerProviderDetails;

   public VvolGroupStatusProvider(ManagedObjectReference groupMoRef,
                                  PcResult pcResult,
                                  GroupDetails providerDetails,
                                  GroupDetails peerProviderDetails) {
      super(groupMoRef, pcResult, providerDetails);
      this.peerProviderDetails = peerProviderDetails;
   }

   /**
    * The passed count is unused; the result is worked out again from the PcResult.
    */
   @Override
   protected int getUnprotectedVmsCount(int protectedVmsCount) {
      if (ArrayUtils.isEmpty(providerDetails.unprotectedVms)) {
         // all protected
         return 0;
      }

      ManagedObjectReference[] protectedVmRefs =
            (ManagedObjectReference[]) pcResult.getProperty(groupMoRef, "protectedVm");

      // With no protected VMs every reported unprotected VM counts.
      if (ArrayUtils.isEmpty(protectedVmRefs)) {
         return providerDetails.unprotectedVms.length;
      }

      // Each protected VM is mapped to its source VM ref, so it can be compared with the
      // provider's VmInfo keys.
      Set<ManagedObjectReference> sourceVmRefs =
            Arrays.stream(protectedVmRefs)
                  .map(protectedVmRef -> (ManagedObjectReference) pcResult.getProperty(protectedVmRef,
                                                                                       PROTECTED_VM.VM_INFO_.VM))
                  .collect(Collectors.toSet());
      Set<ManagedObjectReference> unprotectedVms = Arrays.stream(providerDetails.unprotectedVms)
                                                         .map(VmInfo::getKey)
                                                         .collect(Collectors.toSet());

      // Example: unprotected keys {a, b, c} and protected sources {b} leave 2; duplicate keys
      // count once because both are sets.
      unprotectedVms.removeAll(sourceVmRefs);
      return unprotectedVms.size();
   }

   @Override
   protected boolean hasProviderIssues() {
      // Checks short-circuit at the first hit; peer checks run only when peer details exist.
      return hasProviderFaults(providerDetails) ||
            hasVmErrors(providerDetails) ||
            hasReplicationGroupErrors(providerDetails) ||
            (peerProviderDetails != null && (hasProviderFaults(peerProviderDetails) ||
                  hasReplicationGroupErrors(peerProviderDetails)));
   }

   private boolean hasProviderFaults(GroupDetails providerDetails) {
      // Only fault errors count here; warnings never affect the status.
      return providerDetails.faults != null && ArrayUtils.isNotEmpty(providerDetails.faults.errors);
   }

   private boolean hasVmErrors(GroupDetails providerDetails) {
      return ArrayUtils.isNotEmpty(providerDetails.vmDetails) &&
            Arrays.stream(providerDetails.vmDetails)
                  .anyMatch(vmDetails -> vmDetails.sourceVmInfo != null &&
                        ArrayUtils.isNotEmpty(vmDetails.sourceVmInfo.errors));
   }

   private boolean hasReplicationGroupErrors(GroupDetails providerDetails) {
      return ArrayUtils.isNotEmpty(providerDetails.replicationGroups) &&
            Arrays.stream(providerDetails.replicationGroups)
                  .anyMatch(replicationGroupInfo -> ArrayUtils.isNotEmpty(replicationGroupInfo.errors));
   }
}
