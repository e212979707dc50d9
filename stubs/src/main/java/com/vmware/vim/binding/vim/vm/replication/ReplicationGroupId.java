/*
 * Replacement of the vendor library's vim ReplicationGroupId, written from this project's callers:
 * the id of a vVol replication group: its fault domain and device group.
 */
package com.vmware.vim.binding.vim.vm.replication;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ReplicationGroupId extends DynamicData {
   private static final long serialVersionUID = 1L;

   public FaultDomainId faultDomainId;
   public DeviceGroupId deviceGroupId;

   public ReplicationGroupId() {
   }

   public ReplicationGroupId(FaultDomainId faultDomainId, DeviceGroupId deviceGroupId) {
      this.faultDomainId = faultDomainId;
      this.deviceGroupId = deviceGroupId;
   }

   public FaultDomainId getFaultDomainId() {
      return faultDomainId;
   }

   public DeviceGroupId getDeviceGroupId() {
      return deviceGroupId;
   }
}
