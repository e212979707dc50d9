/*
 * Folder-specific mappings mutator: it reads, adds and removes folder mappings through an
 * InventoryMapper and converts them to and from InventoryMappingSpec objects. Before a mapping is
 * handled, any end given as a datacenter is replaced in place by that datacenter's VM folder, so a
 * datacenter can be named where a folder is needed. The inherited _view serves both the
 * datacenter-to-VM-folder lookup and reading a folder's parent when adding mappings fails on
 * permissions. Mapper calls report through future promises that the methods return or chain.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.shared.inventory.util.VcInventoryUtil;
import com.vmware.dr.restapi.srm.v1.models.InventoryMapping;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.fault.NoPermission;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FolderMappingsMutator extends MappingsMutator {
   private static final Logger LOGGER = LoggerFactory.getLogger(FolderMappingsMutator.class);

   /**
    * Package-private, so instances are created from within this package; the server and view go to
    * the base class.
    */
   FolderMappingsMutator(final SrmServer srmServer, final SrmServersView view) {
      super(srmServer, view);
   }

   // pre-process source and target objects provided by the user
   // if they are datacenters that correspond to VM folder mappings,
   // replace them with the actual references to VM folder
   @Override
   protected Promise<InventoryMappingSpec> processMapping(InventoryMappingSpec inventoryMappingSpec) {
      // Both ends are parsed to references so their type can be checked without any server call.
      final ManagedObjectReference primaryObject = VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingSourceObject());
      final ManagedObjectReference secondaryObject = VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingTargetObject());
      // A set, so a mapping whose two ends are the same datacenter yields one entry, not two; a
      // datacenter source with a folder target gives a set of one.
      final Set<ManagedObjectReference> datacenterMoRefs =
            Stream.of(primaryObject, secondaryObject)
                  .filter(moRef -> ManagedObjectUtil.isOfType(moRef, Datacenter.class))
                  .collect(Collectors.toSet());

      // if none of the mapping objects is a Datacenter, no processing needed
      if (datacenterMoRefs.isEmpty()) {
         return Promises.resolve(inventoryMappingSpec);
      }

      // The result map is keyed by datacenter reference; ends that are not datacenters have no
      // entry and stay unchanged.
      return VcInventoryUtil.getDatacenterToVmFolder(_view, datacenterMoRefs)
            .thenApply(datacenterMoRefToVmFolderMoRef -> {
               // The spec is changed in place and the same object is returned, so any caller
               // holding it sees the replacement.
               ManagedObjectReference vmFolderMoRef = datacenterMoRefToVmFolderMoRef.get(primaryObject);
               if (vmFolderMoRef != null) {
                  inventoryMappingSpec.setMappingSourceObject(VmodlTranslator.morefToString(vmFolderMoRef));
               }
               vmFolderMoRef = datacenterMoRefToVmFolderMoRef.get(secondaryObject);
               if (vmFolderMoRef != null) {
                  inventoryMappingSpec.setMappingTargetObject(VmodlTranslator.morefToString(vmFolderMoRef));
               }
               return inventoryMappingSpec;
            });
   }

   /**
    * Same datacenter-to-VM-folder substitution as processMapping, applied to a stored
    * InventoryMapping's primary and secondary objects instead of a user spec.
    */
   @Override
   protected Promise<InventoryMapping> processInventoryMapping(InventoryMapping inventoryMapping) {
      final ManagedObjectReference primaryObject = VmodlTranslator.stringToMoref(inventoryMapping.getPrimaryObject());
      final ManagedObjectReference secondaryObject = VmodlTranslator.stringToMoref(inventoryMapping.getSecondaryObject());
      final Set<ManagedObjectReference> datacenterMoRefs =
              Stream.of(primaryObject, secondaryObject)
                      .filter(moRef -> ManagedObjectUtil.isOfType(moRef, Datacenter.class))
                      .collect(Collectors.toSet());

      // if none of the mapping objects is a Datacenter, no processing needed
      if (datacenterMoRefs.isEmpty()) {
         return Promises.resolve(inventoryMapping);
      }

      return VcInventoryUtil.getDatacenterToVmFolder(_view, datacenterMoRefs)
              .thenApply(datacenterMoRefToVmFolderMoRef -> {
                 ManagedObjectReference vmFolderMoRef = datacenterMoRefToVmFolderMoRef.get(primaryObject);
                 if (vmFolderMoRef != null) {
                    inventoryMapping.setPrimaryObject(VmodlTranslator.morefToString(vmFolderMoRef));
                 }
                 vmFolderMoRef = datacenterMoRefToVmFolderMoRef.get(secondaryObject);
                 if (vmFolderMoRef != null) {
                    inventoryMapping.setSecondaryObject(VmodlTranslator.morefToString(vmFolderMoRef));
                 }
                 return inventoryMapping;
              });
   }

   /**
    * Reads all folder mappings from the mapper and converts each to a spec holding only the source
    * and target ids.
    */
   @Override
   protected Promise<List<InventoryMappingSpec>> getExistingMappings(InventoryMapper inventoryMapper) {
      final FuturePromise<InventoryMapperBase.FolderMapping[]> folderMappingsFP = new FuturePromise<>();
      // The mapper fills the future promise asynchronously; the stages below run once the array
      // arrives.
      inventoryMapper.getFolderMappings(folderMappingsFP);

      return folderMappingsFP
            .thenApply(mappingArray -> MixedUtil.toList(mappingArray))
            .thenApply(folderMappings -> {
               LOGGER.debug("Found folder mappings: " + folderMappings.size());
               return folderMappings.stream().map(this::toInventoryMappingSpec).collect(Collectors.toList());
            });
   }

   /**
    * Adds all given specs in one mapper call. On a NoPermission error about a folder, the error's
    * object is replaced by that folder's parent before rejecting; any other failure is passed on
    * unchanged.
    */
   @Override
   protected Promise<Void> createMappings(final InventoryMapper inventoryMapper,
                                          final Collection<InventoryMappingSpec> inventoryMappingSpecs) {
      final InventoryMapperBase.FolderMapping[] folderMappings = inventoryMappingSpecs.stream()
            .map(this::toFolderMapping)
            .toArray(InventoryMapperBase.FolderMapping[]::new);

      final FuturePromise<Void> addFolderMappingFP = new FuturePromise<>();
      inventoryMapper.addFolderMappings(folderMappings, addFolderMappingFP);

      // materialize turns success or failure into a value, so the error can be inspected and
      // rewritten instead of passing straight through.
      return addFolderMappingFP.materialize().thenCompose(promiseResult -> {
         if (!promiseResult.isSuccessful()) {
            if (promiseResult.getError() instanceof NoPermission) {
               NoPermission noPermissionError = (NoPermission) promiseResult.getError();
               ManagedObjectReference object = noPermissionError.getObject();
               // Only folders get this treatment; a NoPermission on any other object type falls
               // through to the plain rejection below.
               if ("Folder".equals(object.getType())) {
                  LOGGER.trace("Trying to retrieve folder parent for: " + object);
                  // when the missing permission is on a folder, report the folder's parent
                  // as the object of the NoPermission error instead
                  return PCUtil.retrieveProperties(_view, object, new String[]{"parent"})
                        .thenCompose(pcResult -> {
                           // The same NoPermission instance is changed and rejected, so the caller
                           // still receives a NoPermission, now pointing at the parent.
                           ManagedObjectReference folderParentRef = (ManagedObjectReference) pcResult.getProperty(object, "parent");
                           LOGGER.trace("Successfully retrieved folder parent: " + folderParentRef.toString() + " for object: " + object.toString());
                           noPermissionError.setObject(folderParentRef);
                           return Promises.reject(noPermissionError);
                        });
               }
            }
            return Promises.reject(promiseResult.getError());
         }
         // Success path: the void result is passed on as a resolved promise.
         return Promises.resolve((Void) promiseResult.getResult());
      });
   }

   /**
    * Removes the folder mappings identified by the given references in one call; the promise
    * completes when the mapper reports back.
    */
   @Override
   protected Promise<Void> removeMappings(final InventoryMapper inventoryMapper,
                                          final ManagedObjectReference[] moRefOfFolderMappingsForRemove) {
      final FuturePromise<Void> removeMappingsFP = new FuturePromise<>();
      inventoryMapper.removeFolderMappings(moRefOfFolderMappingsForRemove, removeMappingsFP);

      return removeMappingsFP;
   }

   /**
    * Converts a mapper folder mapping to a spec; only the two object ids are carried over.
    */
   private InventoryMappingSpec toInventoryMappingSpec(InventoryMapperBase.FolderMapping folderMapping) {
      return new InventoryMappingSpec()
            .mappingSourceObject(VmodlTranslator.morefToString(folderMapping.getPrimaryObject()))
            .mappingTargetObject(VmodlTranslator.morefToString(folderMapping.getSecondaryObject()));
   }

   /**
    * Inverse of toInventoryMappingSpec, used to build the array passed to addFolderMappings.
    */
   private InventoryMapperBase.FolderMapping toFolderMapping(InventoryMappingSpec inventoryMappingSpec) {
      InventoryMapperBase.FolderMapping folderMapping = new InventoryMapperBase.FolderMapping();
      folderMapping.setPrimaryObject(VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingSourceObject()));
      folderMapping.setSecondaryObject(VmodlTranslator.stringToMoref(inventoryMappingSpec.getMappingTargetObject()));
      return folderMapping;
   }
}
