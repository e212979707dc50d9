/*
 * Replacement of the vendor library's hms ReplicaManager, written from this project's callers: the
 * replication management server's view of incoming replications, their issues and the details of
 * target datastores.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface ReplicaManager extends ManagedObject {

   /** What one host reports about a datastore. */
   class DatastoreHostInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public boolean hasHbrsrvuw;
   }

   /** Details of one datastore, by its id, with the info of each host that sees it. */
   class DatastoreDetails extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String dsId;
      public DatastoreHostInfo[] datastoreHostInfos;

      public String getDsId() {
         return dsId;
      }
   }

   void getIncomingReplications(int offset, int limit, SortingSpec[] sortingSpecs,
         FilteringSpec filteringSpec, Object options, Future<ReplicationTabularInfo.Page> result);

   void getIncomingReplicationIssues(ManagedObjectReference remoteSite,
         Future<ReplicationIssue[]> result);

   void getDatastoreDetails(Future<DatastoreDetails[]> result);
}
