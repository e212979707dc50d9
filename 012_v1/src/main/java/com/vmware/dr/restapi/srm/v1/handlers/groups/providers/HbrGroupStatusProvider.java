/*
 * Supplies the HBR-specific inputs for the shared status logic in VmGroupStatusProvider, using the
 * HBR group details handed to the constructor.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.vim.binding.dr.hbrProvider.GroupDetails;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Provides status of a protection group composed of VMs to be replicated with HBR.
 */
public class HbrGroupStatusProvider extends VmGroupStatusProvider<GroupDetails> {

   public HbrGroupStatusProvider(ManagedObjectReference groupMoRef,
                                 PcResult pcResult,
                                 GroupDetails providerDetails) {
      super(groupMoRef, pcResult, providerDetails);
   }

   @Override
   protected int getUnprotectedVmsCount(int protectedVmsCount) {
      // The unprotected count is associated VMs minus the protected count, so 5 associated and 3
      // protected give 2. A null associatedVm array gives 0.
      return providerDetails.associatedVm != null
            ? providerDetails.associatedVm.length - protectedVmsCount
            : 0;
   }

   @Override
   protected boolean hasProviderIssues() {
      // Any positive replicationErrors count in the details marks the group as having provider
      // issues.
      return providerDetails.replicationErrors > 0;
   }
}
