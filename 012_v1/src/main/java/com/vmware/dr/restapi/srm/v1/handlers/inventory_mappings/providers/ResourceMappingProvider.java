/*
 * Builds REST models of resource pool mappings for a server and its peer by reading both sides'
 * inventory mappers. Both servers are resolved in parallel, then both mappers, then both raw
 * mapping lists. The local list becomes the response rows, while the peer list feeds an
 * InventoryMappingHelper that marks reverse mappings. Rows then go through resource pool parent
 * filling and one name lookup covering every collected reference. The single-mapping lookup reruns
 * the whole pipeline and filters by id.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingHelper;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.ResourceMapping;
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

public class ResourceMappingProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceMappingProvider.class);

    /**
     * The false and true flags give the two promises the code treats as the local and the peer
     * server. thenCombineCompose waits for both before any mapper is requested.
     */
    public Promise<List<ResourceMapping>> getResourceMappings(String srmGuid, SrmServersView view) {
        Promise<SrmServer> srmPromise = TopologyUtil.getSrmServer(view, srmGuid, false);
        Promise<SrmServer> peerSrmPromise = TopologyUtil.getSrmServer(view, srmGuid, true);

        return srmPromise.thenCombineCompose(peerSrmPromise, (srm, peerSrm) -> {
            Promise<InventoryMapper> inventoryMapperPr = InventoryMappingUtil.getInventoryMapper(view, srm);
            Promise<InventoryMapper> peerInventoryMapperPr = InventoryMappingUtil.getInventoryMapper(view, peerSrm);

            return Promises.all(inventoryMapperPr, peerInventoryMapperPr)
                    .thenCompose(mappersResultAccessor -> {
                        // Results are read back through the accessor using the same promise
                        // objects that were passed to Promises.all, so these references must not
                        // be replaced.
                        InventoryMapper inventoryMapper = mappersResultAccessor.getResult(inventoryMapperPr);
                        InventoryMapper peerInventoryMapper = mappersResultAccessor.getResult(peerInventoryMapperPr);

                        Promise<List<InventoryMapperBase.ResourcePoolMapping>> resourceMappingsPr = getResourceMappings(inventoryMapper);
                        Promise<List<InventoryMapperBase.ResourcePoolMapping>> peerResourceMappingsPr = getResourceMappings(peerInventoryMapper);

                        return Promises.all(resourceMappingsPr, peerResourceMappingsPr)
                                .thenCompose(mappingsResultAccessor -> buildResponse(
                                        mappingsResultAccessor.getResult(resourceMappingsPr),
                                        mappingsResultAccessor.getResult(peerResourceMappingsPr),
                                        view));
                    });
        });
    }

    /**
     * The id is parsed before any promise exists. A malformed id is therefore thrown straight to
     * the caller as not-found, not returned as a failed promise.
     */
    public Promise<ResourceMapping> getResourceMapping(String srmGuid, SrmServersView view, String strLookupMappingId) {
        UUID lookupMappingId;
        try {
            lookupMappingId = UUID.fromString(strLookupMappingId);
        } catch (IllegalArgumentException ex) {
            LOGGER.error("Parsing string to UUID failed. Exception: ", ex);
            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        // Ids are recomputed from each primary object on every call. A match depends on that
        // derivation giving the same UUID for the same primary object each time.
        return getResourceMappings(srmGuid, view)
                .thenApply(resourceMappings -> resourceMappings.stream()
                        .filter(resourceMapping -> lookupMappingId.equals(resourceMapping.getId()))
                        .findFirst()
                        .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
    }

    private Promise<List<InventoryMapperBase.ResourcePoolMapping>> getResourceMappings(InventoryMapper inventoryMapper) {
        FuturePromise<InventoryMapperBase.ResourcePoolMapping[]> resourceMappingsFP = new FuturePromise<>();
        // The mapper fills the FuturePromise as a callback, and the resulting array is turned into
        // a List for the stream code.
        inventoryMapper.getResourcePoolMappings(resourceMappingsFP);
        return resourceMappingsFP.thenApply(resourcePoolMappings -> MixedUtil.toList(resourcePoolMappings));
    }

    private Promise<List<ResourceMapping>> buildResponse(
            List<InventoryMapperBase.ResourcePoolMapping> resourceMappings,
            List<InventoryMapperBase.ResourcePoolMapping> peerResourceMappings,
            SrmServersView view) {
        LOGGER.trace("Found resource mappings: " + resourceMappings.size());

        // With no local mappings the response is empty at once, and no parent or name lookups run,
        // even if the peer has mappings.
        if (resourceMappings.isEmpty()) {
            return Promises.resolve(Collections.emptyList());
        }

        // The helper is seeded with the peer's mappings, read through their primary and secondary
        // getters, so each local row can be checked against what the peer maps back.
        InventoryMappingHelper helper = new InventoryMappingHelper(peerResourceMappings,
                InventoryMapperBase.ResourcePoolMapping::getPrimaryObject,
                InventoryMapperBase.ResourcePoolMapping::getSecondaryObject);

        List<ResourceMapping> modelResourceMappings = resourceMappings.stream()
                .map(resourceMapping -> toModelResourceMapping(resourceMapping, helper))
                .collect(Collectors.toList());

        return InventoryMappingUtil.fillResPoolParents(modelResourceMappings, view, helper)
                .thenCompose(tuple -> {
                    List<ResourceMapping> updatedModelResourceMappings = tuple.getFirst();
                    InventoryMappingHelper updatedHelper = tuple.getSecond();

                    // Names are fetched from the helper returned by the parent-filling step, not
                    // the original one. This way the reference set is named as it stands after
                    // that step.
                    return InventoryMappingUtil.retrieveNames(view, updatedHelper.getUnnamedMoRefs())
                            .thenApply(moRefToName -> {
                                InventoryMappingUtil.populateMappingsWithNames(updatedModelResourceMappings, moRefToName);
                                return updatedModelResourceMappings;
                            });
                });
    }

    private ResourceMapping toModelResourceMapping(InventoryMapperBase.ResourcePoolMapping resourceMapping,
                                                     InventoryMappingHelper helper) {
        ResourceMapping modelResourceMapping = new ResourceMapping();

        ManagedObjectReference primaryObject = resourceMapping.getPrimaryObject();
        modelResourceMapping.setPrimaryObject(VmodlTranslator.morefToString(primaryObject));
        // Each reference is recorded in the helper so that one batched name lookup covers every
        // row instead of one call per mapping.
        helper.addUnnamedMoRef(primaryObject);

        // The id is derived only from the primary object string set just above, so
        // setPrimaryObject must come first. Two rows with the same primary object would share an
        // id.
        modelResourceMapping.setId(VmodlTranslator.generateUUID(modelResourceMapping.getPrimaryObject()));

        ManagedObjectReference secondaryObject = resourceMapping.getSecondaryObject();
        modelResourceMapping.setSecondaryObject(VmodlTranslator.morefToString(secondaryObject));
        helper.addUnnamedMoRef(secondaryObject);

        // This runs only after both objects are set, because the reverse check compares this row
        // against the peer mappings held by the helper.
        helper.manageReverseMapping(modelResourceMapping);

        return modelResourceMapping;
    }
}
