/*
 * Chooses the concrete mutator for an inventory mapping kind and gives it the same server and
 * view; each call builds a new instance.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings;

import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;

public class MappingsMutatorFactory {

   public static MappingsMutator getMappingsMutator(SrmServer srmServer,
                                                    SrmServersView view,
                                                    InventoryMappingType mappingType) {
      // A kind without a case here falls to default and throws UnsupportedOperationException; a
      // null mappingType makes the enum switch itself throw NullPointerException.
      switch (mappingType) {
         case NETWORK:
            return new NetworkMappingsMutator(srmServer, view);
         case TEST_NETWORK:
            return new TestNetworkMappingsMutator(srmServer, view);
         case RESOURCE_POOL:
            return new ResourceMappingsMutator(srmServer, view);
         case FOLDER:
            return new FolderMappingsMutator(srmServer, view);
         case STORAGE_PROFILE:
            return new StorageProfileMappingsMutator(srmServer, view);
         default:
            throw new UnsupportedOperationException();
      }
   }
}
