/*
 * Replacement of the vendor library's vim StorageResourceManager, written from this project's
 * callers: the vCenter storage DRS settings of datastore clusters.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObject;

public interface StorageResourceManager extends ManagedObject {
   /** Whether storage DRS is enabled for a datastore cluster. */
   class PodConfigInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public boolean enabled;
   }

   /** The storage DRS configuration of a datastore cluster. */
   class StorageDrsConfigInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public PodConfigInfo podConfig;
   }

   /** The storage DRS settings of one datastore cluster. */
   class PodStorageDrsEntry extends DynamicData {
      private static final long serialVersionUID = 1L;

      public StorageDrsConfigInfo storageDrsConfig;
   }
}
