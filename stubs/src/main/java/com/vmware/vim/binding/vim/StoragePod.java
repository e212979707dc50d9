/*
 * Replacement of the vendor library's vim StoragePod, written from this project's callers: a
 * vCenter datastore cluster (storage pod) and its summary.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public interface StoragePod extends ManagedEntity {
   /** Summary of a datastore cluster: its name and the capacity and free space of its datastores. */
   class Summary extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String name;
      public long capacity;
      public long freeSpace;

      public String getName() {
         return name;
      }

      public long getCapacity() {
         return capacity;
      }

      public long getFreeSpace() {
         return freeSpace;
      }
   }
}
