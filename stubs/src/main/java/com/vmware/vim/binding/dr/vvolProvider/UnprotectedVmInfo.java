/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.vvolProvider.UnprotectedVmInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.vvolProvider;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class UnprotectedVmInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference protectionGroup;
   public ReplicationGroupInfo replicationGroup;
   public VmInfo[] unprotectedVms;

   public ManagedObjectReference getProtectionGroup() {
      return protectionGroup;
   }

   public void setProtectionGroup(ManagedObjectReference protectionGroup) {
      this.protectionGroup = protectionGroup;
   }

   public ReplicationGroupInfo getReplicationGroup() {
      return replicationGroup;
   }

   public VmInfo[] getUnprotectedVms() {
      return unprotectedVms;
   }
}
