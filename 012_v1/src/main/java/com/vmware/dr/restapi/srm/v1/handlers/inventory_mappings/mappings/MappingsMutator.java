/*
 * Base class for the per-kind inventory mapping mutators. It runs the shared create and remove
 * flow and leaves fetching, adding and removing mappings of one kind to subclasses through three
 * abstract hooks. Create resolves the inventory mapper for the SRM server, passes each spec
 * through processMapping, optionally compares the result with mappings already present, then logs
 * in to the remote site and hands the batch to createMappings. Remove also logs in first, runs
 * each InventoryMapping through processInventoryMapping, turns keys into managed object references
 * and delegates to removeMappings. The two protected processing hooks default to pass-through, so
 * subclasses override them only when inputs need rewriting.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MappingsMutator {

   private final static Logger LOGGER = LoggerFactory.getLogger(MappingsMutator.class);

   /**
    * Server whose inventory mapper is used; it is also the site passed to the remote login before
    * every add or remove call.
    */
   protected final SrmServer _srmServer;
   protected final SrmServersView _view;

   MappingsMutator(SrmServer srmServer, SrmServersView view) {
      _srmServer = srmServer;
      _view = view;
   }

   /**
    * Resolves to null once the batch is added. It fails when preserveExistingMappings is true and
    * any processed spec's source object already has a mapping. With false, the existing list is
    * empty, so nothing existing is read and the check never fails. Spec processing and the
    * existing-mapping read run concurrently and are joined by thenCombine.
    */
   public Promise<Void> create(List<InventoryMappingSpec> inventoryMappingSpecs, boolean preserveExistingMappings) {
      return InventoryMappingUtil.getInventoryMapper(_view, _srmServer).thenCompose(inventoryMapper -> {

         // Each spec goes through processMapping, which subclasses may use to rewrite the source
         // and target before both the comparison and the creation.
         Promise<Collection<InventoryMappingSpec>> processedMappingsPromise = Streams.from(inventoryMappingSpecs)
                                                                                     .flatMap(this::processMapping)
                                                                                     .collect();

         Promise<List<InventoryMappingSpec>> existingMappingsPromise =
               preserveExistingMappings ? getExistingMappings(inventoryMapper) : Promises.resolve(Collections.emptyList());

         return processedMappingsPromise.thenCombine(existingMappingsPromise, (inventoryMappings, existingMappings) -> {
            if (checkMappingsAlreadyExist(inventoryMappings, existingMappings)) {
               // Thrown inside the combine step, so the returned promise fails with this error and
               // createMappingsBase is never reached.
               throw RestExceptionsFactory.getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.CREATE_INVENTORY_MAPPING_ALREADY_EXISTS);
            }
            return inventoryMappings;
         }).thenCompose(inventoryMappings -> createMappingsBase(inventoryMapper, inventoryMappings));
      });
   }

   /**
    * getKeyMoRef turns each element into the string form of a managed object reference. Those
    * strings are converted with VmodlTranslator.stringToMoref and passed as one array to
    * removeMappings. Null or empty input resolves at once without logging in.
    */
   public <T> Promise<Void> remove(InventoryMapper inventoryMapper, List<T> mappingsForRemove, Function<T, String> getKeyMoRef) {
      if (CollectionUtils.isEmpty(mappingsForRemove)) {
         return Promises.resolve(null);
      }

      // The remote-site login comes first. Only elements that are InventoryMapping reach
      // processInventoryMapping, which may rewrite them in place. Once they are processed, the
      // original list is what reaches key extraction, each element once, so in-place rewrites
      // count and elements of other types are removed too.
      return TopologyUtil.loginRemoteSrmSite(_srmServer)
                         .thenCompose(aVoid -> Streams.from(mappingsForRemove)
                                                      .filter(mapping -> mapping instanceof InventoryMapping)
                                                      .map(mapping -> (InventoryMapping) mapping)
                                                      .flatMap(this::processInventoryMapping)
                                                      .collect())
                         .thenApply(processedMappings -> mappingsForRemove)
                         .thenCompose(fixedMappingsToRemove -> {
                            ManagedObjectReference[] moRefOfMappingsForRemove =
                                  fixedMappingsToRemove.stream()
                                                       .map(getKeyMoRef)
                                                       .map(VmodlTranslator::stringToMoref)
                                                       .toArray(ManagedObjectReference[]::new);

                            return removeMappings(inventoryMapper, moRefOfMappingsForRemove)
                                  .onSuccess(aVoid -> LOGGER.info("Remove mappings operation passed OK"));
                         });
   }

   /**
    * Must return the current mappings of the subclass's kind as specs whose source and target are
    * moref strings; create uses them only for the duplicate check.
    */
   protected abstract Promise<List<InventoryMappingSpec>> getExistingMappings(InventoryMapper inventoryMapper);

   /**
    * Called only with a non-empty collection and only after the remote-site login has succeeded.
    */
   protected abstract Promise<Void> createMappings(InventoryMapper inventoryMapper, Collection<InventoryMappingSpec> inventoryMappingSpecs);

   protected abstract Promise<Void> removeMappings(InventoryMapper inventoryMapper, ManagedObjectReference[] moRefOfMappingsForRemove);

   /**
    * Default pass-through; overrides may replace the source and target with other objects before
    * the duplicate check and creation.
    */
   protected Promise<InventoryMappingSpec> processMapping(InventoryMappingSpec inventoryMappingSpec) {
      return Promises.resolve(inventoryMappingSpec);
   }

   protected Promise<InventoryMapping> processInventoryMapping(InventoryMapping inventoryMapping) {
      return Promises.resolve(inventoryMapping);
   }

   /**
    * Compares source objects only. For example, new sources {a, b} against existing {b, c} collide
    * on b and return true whatever the targets are. Repeats inside the new batch itself are
    * collapsed by the set and not reported.
    */
   private boolean checkMappingsAlreadyExist(Collection<InventoryMappingSpec> inventoryMappings,
                                             List<InventoryMappingSpec> existingMappings) {
      Set<String> mappingSourceObjects =
            inventoryMappings.stream().map(InventoryMappingSpec::getMappingSourceObject).collect(Collectors.toSet());

      Set<String> existingMappingSourceObjects =
            existingMappings.stream().map(InventoryMappingSpec::getMappingSourceObject).collect(Collectors.toSet());

      boolean alreadyExisting = CollectionUtils.containsAny(existingMappingSourceObjects, mappingSourceObjects);

      if (alreadyExisting) {
         LOGGER.info("Inventory mappings about to create already exist.");
      } else {
         LOGGER.debug("Inventory mappings about to create do not collide with already existing entities.");
      }

      return alreadyExisting;
   }

   /**
    * An empty collection resolves immediately, skipping both the login and the add call, for
    * example when create is given an empty list.
    */
   private Promise<Void> createMappingsBase(InventoryMapper inventoryMapper,
                                            Collection<InventoryMappingSpec> inventoryMappingSpecs) {
      if (CollectionUtils.isEmpty(inventoryMappingSpecs)) {
         return Promises.resolve(null);
      }

      return TopologyUtil.loginRemoteSrmSite(_srmServer)
                         .thenCompose(aVoid -> createMappings(inventoryMapper, inventoryMappingSpecs)
                               .onSuccess(aVoid1 -> LOGGER.info("Add mappings operation passed OK")));
   }
}
