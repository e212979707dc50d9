/*
 * Translates storage policy mappings between the REST model and the SRM inventory mapper's
 * storage-profile form, as the storage-profile flavour of MappingsMutator. Reads fetch the
 * mapper's StorageProfileMapping array asynchronously and turn each entry into an
 * InventoryMappingSpec whose source and target are StorageProfile moref strings. Creates convert
 * the specs back into StorageProfileMapping objects and send them in one batch, and removals pass
 * only the value part of each moref. Every mapper call is handed a fresh FuturePromise, which is
 * returned or chained so callers continue when the server finishes.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.mappings;

import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.InventoryMappingSpec;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase.StorageProfile;
import com.vmware.vim.binding.dr.InventoryMapperBase.StorageProfileMapping;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StorageProfileMappingsMutator extends MappingsMutator {

   private static final Logger LOGGER = LoggerFactory
         .getLogger(StorageProfileMappingsMutator.class);

   /**
    * Package-private, so instances can only be made from inside this package; both arguments go
    * straight to MappingsMutator.
    */
   StorageProfileMappingsMutator(SrmServer srmServer, SrmServersView view) {
      super(srmServer, view);
   }

   @Override
   protected Promise<List<InventoryMappingSpec>> getExistingMappings(
         InventoryMapper inventoryMapper) {
      // The mapper completes this promise instead of returning a value, so it must exist before
      // the call and is the only handle on the result.
      FuturePromise<StorageProfileMapping[]> storageProfileMappingsFP =
            new FuturePromise<>();

      inventoryMapper.getStorageProfileMappings(storageProfileMappingsFP);

      // The array is first turned into a list, then each StorageProfileMapping becomes exactly one
      // spec, in list order.
      return storageProfileMappingsFP
         .thenApply(
            mappingArray -> MixedUtil.toList(mappingArray))
         .thenApply(storageProfileMappings -> {
            LOGGER.debug(
               "Found storage policy mappings: " + storageProfileMappings.size());
            return storageProfileMappings.stream()
               .map(this::toInventoryMappingSpec)
               .collect(Collectors.toList());
         });
   }

   @Override
   protected Promise<Void> createMappings(InventoryMapper inventoryMapper,
         Collection<InventoryMappingSpec> inventoryMappingSpecs) {
      // All specs go out in a single addStorageProfileMappings call with no de-duplication here,
      // unlike the test network mutator; the returned promise completes when the mapper finishes
      // the add.
      StorageProfileMapping[] storageProfileMappings = inventoryMappingSpecs
         .stream()
         .map(this::toStorageProfileMapping)
         .toArray(StorageProfileMapping[]::new);

      FuturePromise<Void> addStorageProfileMappingsFP =
            new FuturePromise<>();
      inventoryMapper.addStorageProfileMappings(storageProfileMappings,
         addStorageProfileMappingsFP);
      return addStorageProfileMappingsFP;
   }

   @Override
   protected Promise<Void> removeMappings(InventoryMapper inventoryMapper,
         ManagedObjectReference[] moRefOfMappingsForRemove) {
      // The mapper removes storage profile mappings by plain string ID, so only each moref's value
      // is kept and its type and server GUID are dropped; for example a moref with value p1
      // becomes the string p1.
      String[] mappingsToRemove = Arrays.stream(moRefOfMappingsForRemove)
         .map(ManagedObjectReference::getValue).toArray(String[]::new);

      FuturePromise<Void> removeMappingsFP = new FuturePromise<>();
      inventoryMapper.removeStorageProfileMappings(mappingsToRemove,
         removeMappingsFP);
      return removeMappingsFP;
   }

   /**
    * Storage profiles are identified by profile ID plus site ID rather than by a moref, so each
    * side is rebuilt as a moref of type StorageProfile with the profile ID as value and the site
    * ID as server GUID, then rendered as a string.
    */
   private InventoryMappingSpec toInventoryMappingSpec(
         StorageProfileMapping storageProfileMapping) {
      InventoryMappingSpec inventoryMappingSpec = new InventoryMappingSpec();

      final StorageProfile primaryStorageProfile =
            storageProfileMapping.getPrimaryObject();
      ManagedObjectReference primaryObject =
            ClientUtils.createMoRef("StorageProfile",
               primaryStorageProfile.getProfileId(),
               primaryStorageProfile.getSiteId());
      inventoryMappingSpec
         .setMappingSourceObject(VmodlTranslator.morefToString(primaryObject));

      final StorageProfile secondaryStorageProfile =
            storageProfileMapping.getSecondaryObject();
      ManagedObjectReference secondaryObject =
            ClientUtils.createMoRef("StorageProfile",
               secondaryStorageProfile.getProfileId(),
               secondaryStorageProfile.getSiteId());
      inventoryMappingSpec
         .setMappingTargetObject(VmodlTranslator.morefToString(secondaryObject));

      return inventoryMappingSpec;
   }

   /**
    * Inverse of toInventoryMappingSpec: each moref string is parsed and split into profile ID
    * (moref value) and site ID (server GUID). For a source moref with value p1 and server GUID s1,
    * the primary profile gets profileId p1 and siteId s1. The moref type is not consulted.
    */
   private StorageProfileMapping toStorageProfileMapping(
         InventoryMappingSpec inventoryMappingSpec) {
      StorageProfileMapping storageProfileMapping =
            new StorageProfileMapping();

      final ManagedObjectReference sourceObject = VmodlTranslator
         .stringToMoref(inventoryMappingSpec.getMappingSourceObject());
      final StorageProfile primaryProfile = new StorageProfile();
      primaryProfile.setProfileId(sourceObject.getValue());
      primaryProfile.setSiteId(sourceObject.getServerGuid());
      storageProfileMapping.setPrimaryObject(primaryProfile);

      final ManagedObjectReference targetObject = VmodlTranslator
         .stringToMoref(inventoryMappingSpec.getMappingTargetObject());
      final StorageProfile secondaryProfile = new StorageProfile();
      secondaryProfile.setProfileId(targetObject.getValue());
      secondaryProfile.setSiteId(targetObject.getServerGuid());
      storageProfileMapping.setSecondaryObject(secondaryProfile);

      return storageProfileMapping;
   }
}
