/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.InventoryMapper,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface InventoryMapper extends InventoryMapperBase {
   void getMappingRecommendations(ManagedObjectReference[] vms, Future<ManagedObjectReference> result);

   public static class MappingRecommendation extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference folder;
      public ManagedObjectReference resourcePool;
      /**
       * Neither networkRecommendations here nor NetworkRecommendation's fields have a getter or
       * setter, though the library's data objects offer both for each property.
       */
      public NetworkRecommendation[] networkRecommendations;

      public ManagedObjectReference getFolder() {
         return folder;
      }

      public void setFolder(ManagedObjectReference folder) {
         this.folder = folder;
      }

      public ManagedObjectReference getResourcePool() {
         return resourcePool;
      }

      public void setResourcePool(ManagedObjectReference resourcePool) {
         this.resourcePool = resourcePool;
      }
   }

   public static class NetworkRecommendation extends DynamicData {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference primaryNetwork;
      public ManagedObjectReference secondaryNetwork;
   }
}
