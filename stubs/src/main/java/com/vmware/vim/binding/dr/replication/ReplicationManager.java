/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.ReplicationManager,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface ReplicationManager extends ManagedObject {
   void createVmProtectionGroup(ManagedObjectReference location, VmProtectionGroup.Settings settings, ManagedObjectReference provider, ManagedObjectReference remoteSite, Future<ManagedObjectReference> result);
   void unprotectAndRemoveProtectionGroup(ManagedObjectReference group, Future<GroupAndVmsTasks> result);
   /** The replication providers (host-based, storage, vVol), read through the property collector. */
   void getReplicationProvider(Future<ManagedObjectReference[]> result);

   public static class GroupAndVmsTasks extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference groupTask;
   }
}
