/*
 * Reads, adds and removes network mappings through the inventory mapper's network calls,
 * converting between spec strings and primary/secondary moref pairs. It keeps the base
 * pass-through processing, so specs are sent as given. Removal has two stages: the network
 * mappings go first, then the same references go to the IP subnet mapper of a server looked up
 * through the topology view. Each remote call is bridged to a promise by passing a FuturePromise
 * as its callback and returning it.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings;

import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NetworkMappingsMutator extends MappingsMutator {

   private final static Logger LOGGER = LoggerFactory.getLogger(NetworkMappingsMutator.class);

   NetworkMappingsMutator(SrmServer srmServer, SrmServersView view) {
      super(srmServer, view);
   }

   @Override
   protected Promise<List<InventoryMappingSpec>> getExistingMappings(InventoryMapper inventoryMapper) {
      // The FuturePromise is the callback for the asynchronous call and doubles as the returned
      // promise, completing with the mapping array.
      FuturePromise<InventoryMapperBase.NetworkMapping[]> networkMappingsFP = new FuturePromise<>();
      inventoryMapper.getNetworkMappings(networkMappingsFP);

      return networkMappingsFP
            .thenApply(networkMappingsArray -> MixedUtil.toList(networkMappingsArray))
            .thenApply(networkMappings -> {
               LOGGER.debug("Found network mappings: " + networkMappings.size());
               return networkMappings.stream().map(this::toInventoryMappingSpec).collect(Collectors.toList());
            });
   }

   /**
    * Primary becomes source and secondary becomes target, the reverse of toNetworkMapping, so the
    * base duplicate check compares source networks with source networks.
    */
   private InventoryMappingSpec toInventoryMappingSpec(InventoryMapperBase.NetworkMapping networkMapping) {
      return new InventoryMappingSpec()
            .mappingSourceObject(VmodlTranslator.morefToString(networkMapping.getPrimaryObject()))
            .mappingTargetObject(VmodlTranslator.morefToString(networkMapping.getSecondaryObject()));
   }

   @Override
   protected Promise<Void> createMappings(InventoryMapper inventoryMapper,
                                          Collection<InventoryMappingSpec> inventoryMappingSpecs) {
      // Array order follows the collection's iteration order, and the whole batch goes out in a
      // single addNetworkMappings call.
      InventoryMapperBase.NetworkMapping[] inventoryMappings =
            inventoryMappingSpecs.stream().map(this::toNetworkMapping).toArray(InventoryMapperBase.NetworkMapping[]::new);

      FuturePromise<Void> addNetworkMappingFP = new FuturePromise<>();
      inventoryMapper.addNetworkMappings(inventoryMappings, addNetworkMappingFP);

      return addNetworkMappingFP;
   }

   private <T extends InventoryMappingSpec> InventoryMapperBase.NetworkMapping toNetworkMapping(T inventoryMappingSpec) {
      InventoryMapperBase.NetworkMapping networkMapping = new InventoryMapperBase.NetworkMapping();
      networkMapping.setPrimaryObject(VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingSourceObject()));
      networkMapping.setSecondaryObject(VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingTargetObject()));

      return networkMapping;
   }

   @Override
   protected Promise<Void> removeMappings(InventoryMapper inventoryMapper,
                                          ManagedObjectReference[] moRefOfNetworkMappingsForRemove) {
      // thenCompose makes the subnet removal wait for the network removal and never start if that
      // one fails; both stages use the same reference array.
      return removeNetworkMappings(inventoryMapper, moRefOfNetworkMappingsForRemove)
            .thenCompose(aVoid -> removeRelatedIpSubnetMappings(moRefOfNetworkMappingsForRemove));
   }

   private Promise<Void> removeNetworkMappings(InventoryMapper inventoryMapper,
                                               ManagedObjectReference[] moRefOfNetworkMappingsForRemove) {
      FuturePromise<Void> removeMappingsFP = new FuturePromise<>();
      inventoryMapper.removeNetworkMappings(moRefOfNetworkMappingsForRemove, removeMappingsFP);

      return removeMappingsFP;
   }

   private Promise<Void> removeRelatedIpSubnetMappings(ManagedObjectReference[] moRefOfNetworkMappingsForRemove) {
      // Looks up the SRM server by this server's guid through the view, obtains its IP subnet
      // mapper, and removes IP mappings keyed by the network mapping references rather than by
      // subnet identifiers.
      return TopologyUtil.getSrmServer(_view, _srmServer.guid(), true)
                         .thenCompose(InventoryMappingUtil::getIpSubnetMapper)
                         .thenCompose(peerIpSubnetMapper -> {
                            FuturePromise<Void> removeMappingsFP = new FuturePromise<>();
                            peerIpSubnetMapper.removeIpMappings(moRefOfNetworkMappingsForRemove, removeMappingsFP);

                            return removeMappingsFP;
                         });
   }
}
