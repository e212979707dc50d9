/*
 * Holds a recovery plan's protected VMs: a remote-connection flag, the names of their protection
 * groups, and VmData keyed by VM id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.vms.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.HashMap;
import java.util.Map;

public final class RecoveryPlanProtectedVmsData {
   /**
    * Only the VM map is created here; groupsToNames stays null until code in this package sets it.
    */
   public RecoveryPlanProtectedVmsData() {
      vmIdsToProtectedVmData = new HashMap<>();
   }

   boolean remoteConnected = false;

   // protection groups to which the VMs of the plan belong
   Map<ManagedObjectReference, String> groupsToNames;

   // map between vm id and VmData
   Map<String, VmData> vmIdsToProtectedVmData;

   public boolean isRemoteConnected() {
      return remoteConnected;
   }

   public Map<ManagedObjectReference, String> getGroupsToNames() {
      return groupsToNames;
   }

   public Map<String, VmData> getVmIdsToProtectedVmData() {
      return vmIdsToProtectedVmData;
   }

}
