/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.hbrProvider.GroupDetails,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.hbrProvider;

import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;

public class GroupDetails extends ProtectionGroup.ReplicationProviderGroupDetails {
   private static final long serialVersionUID = 1L;

   public VmInfo[] associatedVm;
   public int replicationErrors;

   public static class VmInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference key;
      public ReplicationInfo replicationInfo;
      public MethodFault replicationInfoFault;

      public ManagedObjectReference getKey() {
         return key;
      }

      public void setKey(ManagedObjectReference key) {
         this.key = key;
      }
   }
}
