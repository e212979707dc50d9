/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storageProvider.GroupProtectionDetails,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storageProvider;

import com.vmware.vim.binding.dr.replication.ProtectionGroup;
import com.vmware.vim.binding.dr.storage.ReplicatedDatastore;
import com.vmware.vim.binding.dr.storage.ReplicatedRdm;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodFault;

/**
 * Protection details of a group: its array, datastore groups, VMs, replicated datastores and RDMs,
 * configuration issues.
 */
public class GroupProtectionDetails extends ProtectionGroup.ReplicationProviderGroupDetails {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference array;
   public DatastoreGroup[] datastoreGroup;
   public ManagedObjectReference[] vm;
   public MethodFault[] configurationIssue;
   public ReplicatedDatastore[] replicatedDatastore;
   public ReplicatedRdm[] replicatedRdm;

   public ManagedObjectReference[] getVm() {
      return vm;
   }

   public MethodFault[] getConfigurationIssue() {
      return configurationIssue;
   }

   public ReplicatedRdm[] getReplicatedRdm() {
      return replicatedRdm;
   }
}
