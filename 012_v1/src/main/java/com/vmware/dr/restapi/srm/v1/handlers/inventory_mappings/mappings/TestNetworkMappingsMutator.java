/*
 * Reads, adds and removes test network mappings on the SRM inventory mapper, as the test-network
 * flavour of MappingsMutator. Each mapping pairs a key network moref with a test network moref,
 * and these map one-to-one onto the source and target strings of an InventoryMappingSpec. Each
 * mapper call gets a new FuturePromise that is returned or chained, so all results arrive
 * asynchronously.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings;

import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase.TestNetworkMapping;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TestNetworkMappingsMutator extends MappingsMutator {

   private static final Logger LOGGER = LoggerFactory
      .getLogger(TestNetworkMappingsMutator.class);

   TestNetworkMappingsMutator(SrmServer srmServer, SrmServersView view) {
      super(srmServer, view);
   }

   @Override
   protected Promise<List<InventoryMappingSpec>> getExistingMappings(
      InventoryMapper inventoryMapper) {

      // Filled in by getTestNetworkMappings; the list conversion and the per-entry mapping run
      // only after it completes.
      FuturePromise<TestNetworkMapping[]> testNetworkMappingsArrFP =
            new FuturePromise<>();

      inventoryMapper.getTestNetworkMappings(testNetworkMappingsArrFP);

      return testNetworkMappingsArrFP
         .thenApply(
            mappingArray -> MixedUtil.toList(mappingArray))
         .thenApply(testNetworkMappings -> {
            LOGGER.trace(
               "Found test network mappings: " + testNetworkMappings.size());
            return testNetworkMappings.stream()
               .map(this::toInventoryMappingSpec)
               .collect(Collectors.toList());
         });
   }

   /**
    * Source is the mapping key and target is the test network, each rendered with morefToString;
    * unlike storage profiles, no moref has to be rebuilt from separate IDs.
    */
   private InventoryMappingSpec toInventoryMappingSpec(
         TestNetworkMapping testNetworkMapping) {

      return new InventoryMappingSpec()
         .mappingSourceObject(
            VmodlTranslator.morefToString(testNetworkMapping.getKey()))
         .mappingTargetObject(VmodlTranslator.morefToString(testNetworkMapping.getTestNetwork()));
   }

   @Override
   protected Promise<Void> createMappings(InventoryMapper inventoryMapper,
         Collection<InventoryMappingSpec> inventoryMappingSpecs) {
      // keep only the first mapping per source object, since test network
      // mappings are keyed by their source network
      TestNetworkMapping[] uniqueTestNetworkMappings = inventoryMappingSpecs
            .stream().collect(Collectors.toMap(
                  InventoryMappingSpec::getMappingSourceObject,
                  this::toTestNetworkMapping,
                  (collidedTestMapping1, collidedTestMapping2) -> {
                     // On a collision the earlier spec wins; for example specs A→X then A→Y send
                     // only A→X. Because the array comes from a map's values, its order is not
                     // tied to the input order.
                     return collidedTestMapping1;
                  }))
            .values().toArray(new TestNetworkMapping[0]);

      FuturePromise<Void> addTestNetworkMappingFP = new FuturePromise<>();
      inventoryMapper.addTestNetworkMappings(uniqueTestNetworkMappings,
            addTestNetworkMappingFP);
      return addTestNetworkMappingFP;
   }

   /**
    * The key comes from the source string and the test network from the target string, mirroring
    * toInventoryMappingSpec.
    */
   private TestNetworkMapping toTestNetworkMapping(
         InventoryMappingSpec inventoryMappingSpec) {

      TestNetworkMapping networkMapping = new TestNetworkMapping();
      networkMapping.setKey(
         (VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingSourceObject())));
      networkMapping.setTestNetwork(
         (VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingTargetObject())));
      return networkMapping;
   }

   @Override
   protected Promise<Void> removeMappings(InventoryMapper inventoryMapper,
         ManagedObjectReference[] mappingTestMoRefs) {
      // Unlike storage profile removal, the morefs go to the mapper whole, with no conversion to
      // ID strings.
      FuturePromise<Void> removeMappingsFP = new FuturePromise<>();
      inventoryMapper.removeTestNetworkMappings(mappingTestMoRefs,
            removeMappingsFP);
      return removeMappingsFP;
   }
}
