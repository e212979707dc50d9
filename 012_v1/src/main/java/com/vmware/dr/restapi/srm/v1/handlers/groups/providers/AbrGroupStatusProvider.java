/*
 * Derives VM and issue counts for a group's status from the array-based replication
 * GroupProtectionDetails supplied by the caller.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.apache.commons.lang.ArrayUtils;

public class AbrGroupStatusProvider extends VmGroupStatusProvider<GroupProtectionDetails> {

   public AbrGroupStatusProvider(ManagedObjectReference groupMoRef, PcResult pcResult,
                                 GroupProtectionDetails providerDetails) {
      super(groupMoRef, pcResult, providerDetails);
   }

   @Override
   protected int getUnprotectedVmsCount(int protectedVmsCount) {
      // Unprotected VMs are all VMs listed in the details minus the protected count; for example,
      // 5 listed and 3 protected gives 2. A missing VM array gives 0.
      return providerDetails.vm != null ? providerDetails.vm.length - protectedVmsCount : 0;
   }

   @Override
   protected boolean hasProviderIssues() {
      return ArrayUtils.isNotEmpty(providerDetails.configurationIssue);
   }
}
