/*
 * Replacement of the vendor library's hms ReplicationManager, written from this project's callers:
 * the replication management server's outgoing replications, their issues, and the configuring of
 * new ones.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface ReplicationManager extends ManagedObject {
   void getOutgoingReplications(int offset, int limit, SortingSpec[] sortingSpecs,
         FilteringSpec filteringSpec, Object options, Future<ReplicationTabularInfo.Page> result);

   void getOutgoingReplicationIssues(ManagedObjectReference remoteSite,
         Future<ReplicationIssue[]> result);

   /** Starts configuring a replication towards the remote site; reports the task reference. */
   void configureReplication(ManagedObjectReference remoteSite, Group.VcReplicationSpec spec,
         String licenseId, Future<ManagedObjectReference> task);
}
