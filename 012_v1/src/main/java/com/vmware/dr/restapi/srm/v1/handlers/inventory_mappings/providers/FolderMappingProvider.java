/*
 * Lists the folder mappings for an SRM server, or looks one up by ID, using data from both that
 * server and its peer. getFolderMappings resolves the local and peer servers, gets an inventory
 * mapper for each, and fetches both servers' folder mapping arrays in parallel. buildResponse then
 * turns the local mappings into REST models with help from the peer's mappings through
 * InventoryMappingHelper, and fills in folder parents. getFolderMapping reuses the full listing
 * and filters it by the UUID derived from each mapping's primary object.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingHelper;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.FolderMapping;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FolderMappingProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(FolderMappingProvider.class);

   public Promise<List<FolderMapping>> getFolderMappings(String srmGuid, SrmServersView view) {
      // The boolean picks the server itself (false) or its peer (true); the two lookups run
      // independently and thenCombineCompose waits for both.
      Promise<SrmServer> srmPromise = TopologyUtil.getSrmServer(view, srmGuid, false);
      Promise<SrmServer> peerSrmPromise = TopologyUtil.getSrmServer(view, srmGuid, true);
      return srmPromise.thenCombineCompose(peerSrmPromise, (srm, peerSrm) -> {
         Promise<InventoryMapper> inventoryMapperPr = InventoryMappingUtil.getInventoryMapper(view, srm);
         Promise<InventoryMapper> peerInventoryMapperPr = InventoryMappingUtil.getInventoryMapper(view, peerSrm);

         // Promises.all waits for both mappers, and results are read back through the accessor
         // using the original promises as keys, so those same promise objects must be kept.
         return Promises.all(inventoryMapperPr, peerInventoryMapperPr)
               .thenCompose(mappersResultAccessor -> {
                  InventoryMapper inventoryMapper = mappersResultAccessor.getResult(inventoryMapperPr);
                  InventoryMapper peerInventoryMapper = mappersResultAccessor.getResult(peerInventoryMapperPr);
                  Promise<List<InventoryMapperBase.FolderMapping>> folderMappingPr =
                        getFolderMappings(inventoryMapper);
                  Promise<List<InventoryMapperBase.FolderMapping>> peerFolderMappingsPr =
                        getFolderMappings(peerInventoryMapper);

                  // Both servers' mappings are fetched concurrently, and the response is built
                  // only once both arrive, with the local list first and the peer list second.
                  return Promises.all(folderMappingPr, peerFolderMappingsPr)
                        .thenCompose(mappingsResultAccessor -> buildResponse(
                              mappingsResultAccessor.getResult(folderMappingPr),
                              mappingsResultAccessor.getResult(peerFolderMappingsPr),
                              view));
               });
      });
   }

   public Promise<FolderMapping> getFolderMapping(String srmGuid, SrmServersView view, String strLookupMappingId) {
      UUID lookupMappingId;
      // A malformed ID is reported as not found rather than as a bad request. The exception is
      // thrown directly from this method before any promise exists, so callers see it
      // synchronously, not as a failed promise.
      try {
         lookupMappingId = UUID.fromString(strLookupMappingId);
      } catch (IllegalArgumentException ex) {
         LOGGER.error("Parsing string to UUID failed. Exception: ", ex);
         throw RestExceptionsFactory.getResourceNotFoundException();
      }
      // There is no index by ID, so the whole list is built and scanned. The first mapping whose
      // generated ID equals the lookup ID is returned; otherwise the returned promise fails with
      // not found.
      return getFolderMappings(srmGuid, view)
            .thenApply(folderMappings -> folderMappings
                  .stream()
                  .filter(folderMapping -> lookupMappingId.equals(folderMapping.getId()))
                  .findFirst()
                  .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
   }

   private Promise<List<InventoryMapperBase.FolderMapping>> getFolderMappings(InventoryMapper inventoryMapper) {
      FuturePromise<InventoryMapperBase.FolderMapping[]> folderMappingsFP = new FuturePromise<>();
      inventoryMapper.getFolderMappings(folderMappingsFP);
      return folderMappingsFP
            .thenApply(mappingArray -> MixedUtil.toList(mappingArray));
   }

   private Promise<List<FolderMapping>> buildResponse(List<InventoryMapperBase.FolderMapping> folderMappings,
         List<InventoryMapperBase.FolderMapping> peerFolderMappings,
         SrmServersView view) {

      LOGGER.trace("Found folder mappings: " + folderMappings.size());
      // With no local mappings the response is an empty list, and both the peer list and the
      // folder parent lookup are skipped.
      if (folderMappings.isEmpty()) {
         return Promises.resolve(Collections.emptyList());
      }

      // The helper is given the peer's mappings together with accessors for their primary and
      // secondary objects; the local mappings are then passed to it one at a time in
      // toModelFolderMapping.
      InventoryMappingHelper helper = new InventoryMappingHelper(peerFolderMappings,
            InventoryMapperBase.FolderMapping::getPrimaryObject,
            InventoryMapperBase.FolderMapping::getSecondaryObject);

      List<FolderMapping> modelFolderMappings = folderMappings.stream()
            .map(folderMapping -> toModelFolderMapping(folderMapping, helper))
            .collect(Collectors.toList());

      // Folder parent data is added to the models asynchronously, so the result is a promise even
      // though the models are already built.
      return InventoryMappingUtil.populateFolderParents(modelFolderMappings, view);
   }

   private FolderMapping toModelFolderMapping(InventoryMapperBase.FolderMapping folderMapping,
         InventoryMappingHelper helper) {
      FolderMapping modelFolderMapping = new FolderMapping();

      ManagedObjectReference primaryObject = folderMapping.getPrimaryObject();
      modelFolderMapping.setPrimaryObject(VmodlTranslator.morefToString(primaryObject));
      helper.addUnnamedMoRef(primaryObject);
      // The ID is derived from the primary object string, so it has to be computed after
      // setPrimaryObject; getFolderMapping matches lookups against this derived ID.
      modelFolderMapping.setId(VmodlTranslator.generateUUID(modelFolderMapping.getPrimaryObject()));

      ManagedObjectReference secondaryObject = folderMapping.getSecondaryObject();
      modelFolderMapping.setSecondaryObject(VmodlTranslator.morefToString(secondaryObject));
      helper.addUnnamedMoRef(secondaryObject);

      // Runs last, after both objects are set and registered with the helper, because it receives
      // the completed model.
      helper.manageReverseMapping(modelFolderMapping);

      return modelFolderMapping;
   }
}
