/*
 * Chooses the tree builder for a mapping type. The Folder, ResourcePool and network types get
 * builders that receive the filter array, while the StorageProfile builder gets only the root and
 * the view. Unlisted types throw UnsupportedOperationException, and a null type makes the switch
 * throw NullPointerException.
 */
package com.vmware.dr.client.shared.inventory.mappings;

import com.vmware.dr.client.shared.data.mappings.InventoryMappingType;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Create MappingsVcInventoryTree for different '*Mapping sections'
 * @see ResourceMappingsVcInventoryTree
 * @see NetworkMappingsVcInventoryTree
 * @see FolderMappingsVcInventoryTree
 */
public class MappingsVcInventoryTreeFactory {

   public static MappingsVcInventoryTree getVcInventoryTreeGenerator(ManagedObjectReference rootMoRef,
                                                                     ServersView view,
                                                                     InventoryMappingType mappingType,
                                                                     ManagedObjectReference[] filteredMoRefs) {
      switch (mappingType) {
         case Folder:
            return new FolderMappingsVcInventoryTree(rootMoRef, view, filteredMoRefs);

         case ResourcePool:
            return new ResourceMappingsVcInventoryTree(rootMoRef, view, filteredMoRefs);

         // Network and TestNetwork share one builder class, so both get the same kind of tree from
         // the same inputs.
         case Network:
         case TestNetwork:
            return new NetworkMappingsVcInventoryTree(rootMoRef, view, filteredMoRefs);

         // filteredMoRefs is not passed to this builder.
         case StorageProfile:
            return new StorageProfileMappingsVcInventoryTree(rootMoRef, view);

         default:
            throw new UnsupportedOperationException();
      }
   }
}
