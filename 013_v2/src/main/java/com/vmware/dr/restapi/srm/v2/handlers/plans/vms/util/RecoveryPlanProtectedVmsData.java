/*
 * Holds the per-plan state that VmpgVmsUtil gathers once and then reads for every settings
 * mapping: whether the remote site is connected, protection-group names, and per-VM data keyed by
 * drVmIdentity.
 */
package com.vmware.dr.restapi.srm.v2.handlers.plans.vms.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.HashMap;
import java.util.Map;

public final class RecoveryPlanProtectedVmsData {
   boolean remoteConnected = false;
   Map<ManagedObjectReference, String> groupsToNames;
   /**
    * Keys match VmSettingsMapping.key, so each mapping finds its VM by a map lookup.
    */
   Map<String, VmData> vmIdsToProtectedVmData = new HashMap<>();

   public RecoveryPlanProtectedVmsData() {
   }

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
