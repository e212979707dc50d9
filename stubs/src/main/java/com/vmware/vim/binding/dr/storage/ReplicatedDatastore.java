/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.ReplicatedDatastore,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class ReplicatedDatastore extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ManagedObjectReference datastore;
   public ManagedObjectReference array;
   public StorageDevicePartition[] extent;

   public ManagedObjectReference getDatastore() {
      return datastore;
   }

   public void setDatastore(ManagedObjectReference datastore) {
      this.datastore = datastore;
   }

   public StorageDevicePartition[] getExtent() {
      return extent;
   }
}
