/*
 * Maps resource pools, normalizing both ends of each mapping to a resource pool reference before
 * it is compared, added or removed. processMapping and processInventoryMapping each resolve source
 * and target concurrently via getResourcePoolReference. They write the results back into the
 * object they were given, so callers see the rewritten values in the original instance. Existing
 * mappings are turned back into specs with primary as source and secondary as target, matching
 * toResourceMapping, so the base duplicate check sees the same orientation.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceMappingsMutator extends MappingsMutator {

   private final static Logger LOGGER = LoggerFactory.getLogger(ResourceMappingsMutator.class);

   public ResourceMappingsMutator(SrmServer srmServer, SrmServersView view) {
      super(srmServer, view);
   }

   @Override
   protected Promise<InventoryMappingSpec> processMapping(InventoryMappingSpec inventoryMappingSpec) {
      // Both lookups start before either finishes; thenCombine waits for both, and a failure in
      // either one fails this spec.
      Promise<ManagedObjectReference> primaryResourcePoolPromise =
            getResourcePoolReference(VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingSourceObject()));

      Promise<ManagedObjectReference> secondaryResourcePoolPromise =
            getResourcePoolReference(VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingTargetObject()));

      return primaryResourcePoolPromise.thenCombine(secondaryResourcePoolPromise, (primaryResourcePool, secondaryResourcePool) -> {
         // The incoming spec is mutated rather than copied, so the caller's collection holds the
         // resolved references afterwards.
         inventoryMappingSpec.setMappingSourceObject(VmodlTranslator.morefToString(primaryResourcePool));
         inventoryMappingSpec.setMappingTargetObject(VmodlTranslator.morefToString(secondaryResourcePool));

         return inventoryMappingSpec;
      });
   }

   @Override
   protected Promise<InventoryMapping> processInventoryMapping(InventoryMapping inventoryMapping) {
      // Same normalization for removal; the base remove flow later reads keys from the original
      // list and so picks up these in-place changes.
      Promise<ManagedObjectReference> primaryResourcePoolPromise =
            getResourcePoolReference(VmodlTranslator.stringToMoref(inventoryMapping.getPrimaryObject()));

      Promise<ManagedObjectReference> secondaryResourcePoolPromise =
            getResourcePoolReference(VmodlTranslator.stringToMoref(inventoryMapping.getSecondaryObject()));

      return primaryResourcePoolPromise.thenCombine(secondaryResourcePoolPromise, (primaryResourcePool, secondaryResourcePool) -> {
         inventoryMapping.setPrimaryObject(VmodlTranslator.morefToString(primaryResourcePool));
         inventoryMapping.setSecondaryObject(VmodlTranslator.morefToString(secondaryResourcePool));

         return inventoryMapping;
      });
   }

   @Override
   protected Promise<List<InventoryMappingSpec>> getExistingMappings(InventoryMapper inventoryMapper) {
      // Existing mappings are converted straight to specs without going through
      // getResourcePoolReference, so they are compared exactly as the mapper returns them.
      FuturePromise<InventoryMapperBase.ResourcePoolMapping[]> resourceMappingsFP = new FuturePromise<>();
      inventoryMapper.getResourcePoolMappings(resourceMappingsFP);

      return resourceMappingsFP
            .thenApply(resourceMappingsArray -> MixedUtil.toList(resourceMappingsArray))
            .thenApply(resourceMappings -> {
               LOGGER.debug("Found resource mappings: " + resourceMappings.size());
               return resourceMappings.stream().map(this::toInventoryMappingSpec).collect(Collectors.toList());
            });
   }

   @Override
   protected Promise<Void> createMappings(InventoryMapper inventoryMapper,
                                          Collection<InventoryMappingSpec> inventoryMappingSpecs) {
      // One addResourcePoolMappings call carries the whole batch, and the FuturePromise passed as
      // its callback completes when that call does.
      InventoryMapperBase.ResourcePoolMapping[] resourceMappings =
            inventoryMappingSpecs.stream().map(this::toResourceMapping).toArray(InventoryMapperBase.ResourcePoolMapping[]::new);

      FuturePromise<Void> addFolderMappingFP = new FuturePromise<>();
      inventoryMapper.addResourcePoolMappings(resourceMappings, addFolderMappingFP);

      return addFolderMappingFP;
   }

   @Override
   protected Promise<Void> removeMappings(InventoryMapper inventoryMapper, ManagedObjectReference[] moRefOfFolderMappingsForRemove) {
      // In the base remove flow these references have already passed through
      // processInventoryMapping, so no lookup happens here.
      FuturePromise<Void> removeMappingsFP = new FuturePromise<>();
      inventoryMapper.removeResourcePoolMappings(moRefOfFolderMappingsForRemove, removeMappingsFP);

      return removeMappingsFP;
   }

   // A host resolves to its parent compute resource; a (cluster) compute resource resolves to its root resource pool.
   private Promise<ManagedObjectReference> getResourcePoolReference(ManagedObjectReference mappingObjectMoRef) {
      // Trace: a HostSystem moref reads its parent property, which yields a compute resource whose
      // resourcePool property is then read. A ClusterComputeResource skips the first step and only
      // reads resourcePool. Any other type, such as a resource pool itself, passes through
      // unchanged. Each step that reads a property is one retrieval through the view.
      return (ManagedObjectUtil.isOfType(mappingObjectMoRef, HostSystem.class) ?
            PCUtil.<ManagedObjectReference>retrieveProperty(_view, mappingObjectMoRef, "parent") :
            Promises.resolve(mappingObjectMoRef))
            .thenCompose(managedEntity -> (!ManagedObjectUtil.isOfType(managedEntity, ComputeResource.class) &&
                  !ManagedObjectUtil.isOfType(managedEntity, ClusterComputeResource.class)) ?
                  Promises.resolve(managedEntity) :
                  PCUtil.<ManagedObjectReference>retrieveProperty(_view, managedEntity, "resourcePool"));
   }

   private InventoryMappingSpec toInventoryMappingSpec(InventoryMapperBase.ResourcePoolMapping resourceMapping) {
      return new InventoryMappingSpec()
            .mappingSourceObject(VmodlTranslator.morefToString(resourceMapping.getPrimaryObject()))
            .mappingTargetObject(VmodlTranslator.morefToString(resourceMapping.getSecondaryObject()));
   }

   /**
    * Source becomes primary and target becomes secondary, mirroring toInventoryMappingSpec, so
    * specs round-trip with the same orientation.
    */
   private InventoryMapperBase.ResourcePoolMapping toResourceMapping(InventoryMappingSpec inventoryMappingSpec) {
      InventoryMapperBase.ResourcePoolMapping resourceMapping = new InventoryMapperBase.ResourcePoolMapping();
      resourceMapping.setPrimaryObject(VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingSourceObject()));
      resourceMapping.setSecondaryObject(VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingTargetObject()));

      return resourceMapping;
   }
}
