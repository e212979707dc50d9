/*
 * Shared base for inventory mapping providers that create or remove one kind of mapping on a given
 * SRM server. Both methods first resolve the local SRM server from the view by GUID, then get the
 * mutator for the requested mapping type from MappingsMutatorFactory and delegate to it. Each
 * returns a promise that completes when the change is done.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings.InventoryMappingType;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings.MappingsMutatorFactory;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public abstract class AbstractCreateAndRemoveMapping {

   /**
    * The single spec is wrapped in a one-element list because the mutator's create works on
    * collections; preserveExistingMappings is passed through unchanged.
    */
   protected Promise<Void> createMapping(InventoryMappingSpec mappingSpec, InventoryMappingType typeOfMappingForCreate,
         boolean preserveExistingMappings, String srmGuid, SrmServersView view) {
      return TopologyUtil.getSrmServer(view, srmGuid, false)
            .thenCompose(
                  srmServer -> MappingsMutatorFactory
                        .getMappingsMutator(srmServer, view, typeOfMappingForCreate)
                        .create(Collections.singletonList(mappingSpec),
                              preserveExistingMappings));
   }

   /**
    * Generic over the caller's mapping model: getMappingKeyMoRef extracts from each item the key
    * string the mutator uses to pick the mappings to remove. The inventory mapper is fetched
    * before the mutator because remove takes it as an argument, while create does not.
    */
   protected <T> Promise<Void> removeMapping(List<T> mappingsForRemove, InventoryMappingType typeOfMappingForRemove,
         Function<T, String> getMappingKeyMoRef, String srmGuid, SrmServersView view) {
      return TopologyUtil.getSrmServer(view, srmGuid, false)
            .thenCompose(srmServer -> InventoryMappingUtil.getInventoryMapper(view, srmServer)
                  .thenCompose(inventoryMapper -> MappingsMutatorFactory
                        .getMappingsMutator(srmServer, view, typeOfMappingForRemove)
                        .remove(inventoryMapper, mappingsForRemove, getMappingKeyMoRef)));
   }
}
