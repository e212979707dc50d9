/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.replication.StorageProvider,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.replication;

import com.vmware.vim.binding.dr.storageProvider.DatastoreGroup;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface StorageProvider extends ManagedObject {
   void queryUnassignedDatastoreGroupArrays(Future<ManagedObjectReference[]> result);
   void queryUnassignedDatastoreGroups(ManagedObjectReference arrayPair, Future<DatastoreGroup[]> result);
}
