/*
 * Builds REST models of storage policy mappings between a server and its peer, including display
 * names and how the peer maps each secondary policy back. Both servers are fetched, then both
 * inventory mappers, then four inputs in parallel: local and peer profile mappings, and a policy
 * id-to-name map from each server's own vc(). buildResponse joins these synchronously. Local
 * mappings become rows, and peer mappings form an index used to classify the reverse direction as
 * YES, NO or DIFFERENT. Missing or blank names become a localized not-found text instead of an
 * error.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.InventoryMappingUtil;
import com.vmware.dr.restapi.srm.v1.models.ReverseMappingType;
import com.vmware.dr.restapi.srm.v1.models.StoragePolicyMapping;
import com.vmware.dr.restapi.srm.v1.models.VcenterObject;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.dr.InventoryMapperBase;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoragePolicyMappingProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger(StoragePolicyMappingProvider.class);

    public Promise<List<StoragePolicyMapping>> getStoragePolicyMappings(String srmGuid, SrmServersView view) {
        // Validate.notNull throws NullPointerException with the given message before any remote
        // work starts. Null arguments therefore fail synchronously, not as a rejected promise.
        Validate.notNull(srmGuid, "srmGuid");
        Validate.notNull(view, "view");

        Promise<SrmServer> srmPromise = TopologyUtil.getSrmServer(view, srmGuid, false);
        Promise<SrmServer> peerSrmPromise = TopologyUtil.getSrmServer(view, srmGuid, true);

        return srmPromise.thenCombineCompose(peerSrmPromise, (srm, peerSrm) -> {
            Promise<InventoryMapper> inventoryMapperPr = InventoryMappingUtil.getInventoryMapper(view, srm);
            Promise<InventoryMapper> peerInventoryMapperPr = InventoryMappingUtil.getInventoryMapper(view, peerSrm);

            return Promises.all(inventoryMapperPr, peerInventoryMapperPr)
                    .thenCompose(mappersResultAccessor -> {
                        InventoryMapper inventoryMapper = mappersResultAccessor.getResult(inventoryMapperPr);
                        InventoryMapper peerInventoryMapper = mappersResultAccessor.getResult(peerInventoryMapperPr);

                        Promise<List<InventoryMapperBase.StorageProfileMapping>> storageProfileMappingsPr = getStoragePolicyMappings(inventoryMapper);
                        Promise<List<InventoryMapperBase.StorageProfileMapping>> peerStorageProfileMappingsPr
                                = getStoragePolicyMappings(peerInventoryMapper);

                        // One provider instance serves both name lookups. Local names come from
                        // the local server's vc() guid and peer names from the peer's, because
                        // primary and secondary policies live on different sides.
                        VcStoragePoliciesProvider vcStoragePoliciesProvider = new VcStoragePoliciesProvider();

                        Promise<Map<String, String>> profileIdToNamePr
                                = getStoragePolicyProfileIdToName(vcStoragePoliciesProvider, srm.vc().guid(), view);

                        Promise<Map<String, String>> peerProfileIdToNamePr
                                = getStoragePolicyProfileIdToName(vcStoragePoliciesProvider, peerSrm.vc().guid(), view);

                        // thenApply is enough here because buildResponse is synchronous once all
                        // four results are available.
                        return Promises.all(storageProfileMappingsPr, peerStorageProfileMappingsPr,
                                profileIdToNamePr, peerProfileIdToNamePr)
                                .thenApply(mappingsResultAccessor -> buildResponse(
                                        mappingsResultAccessor.getResult(storageProfileMappingsPr),
                                        mappingsResultAccessor.getResult(peerStorageProfileMappingsPr),
                                        mappingsResultAccessor.getResult(profileIdToNamePr),
                                        mappingsResultAccessor.getResult(peerProfileIdToNamePr)));
                    });
        });
    }

    /**
     * A malformed id is thrown directly as not-found before any promise is created. A valid id
     * that matches no generated mapping id fails the returned promise with the same exception.
     */
    public Promise<StoragePolicyMapping> getStoragePolicyMapping(String srmGuid, SrmServersView view, String strLookupMappingId) {
        UUID lookupMappingId;
        try {
            lookupMappingId = UUID.fromString(strLookupMappingId);
        } catch (IllegalArgumentException ex) {
            LOGGER.error("Parsing string to UUID failed. Exception: ", ex);
            throw RestExceptionsFactory.getResourceNotFoundException();
        }

        return getStoragePolicyMappings(srmGuid, view)
                .thenApply(storagePolicyMappings -> storagePolicyMappings.stream()
                        .filter(storagePolicyMapping -> lookupMappingId.equals(storagePolicyMapping.getId()))
                        .findFirst()
                        .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
    }

    private Promise<List<InventoryMapperBase.StorageProfileMapping>> getStoragePolicyMappings(InventoryMapper inventoryMapper) {
        FuturePromise<InventoryMapperBase.StorageProfileMapping[]> storageProfileMappingsFP = new FuturePromise<>();
        // The mapper completes the FuturePromise as a callback, and the array is turned into a
        // List for streaming.
        inventoryMapper.getStorageProfileMappings(storageProfileMappingsFP);
        return storageProfileMappingsFP.thenApply(storageProfileMappings -> MixedUtil.toList(storageProfileMappings));
    }

    private Promise<Map<String, String>> getStoragePolicyProfileIdToName(
            VcStoragePoliciesProvider vcStoragePoliciesProvider, String vcGuid, SrmServersView view) {
        return vcStoragePoliciesProvider.getVcStoragePolicies(view, vcGuid)
                .thenApply(storagePolicies -> storagePolicies.stream()
                        .collect(Collectors.toMap(policy -> VmodlTranslator.stringToMoref(policy.getId()).getValue(),
                                VcenterObject::getName)));
    }

    private List<StoragePolicyMapping> buildResponse(
            List<InventoryMapperBase.StorageProfileMapping> storageProfileMappings,
            List<InventoryMapperBase.StorageProfileMapping> peerStorageProfileMappings,
            Map<String, String> profileIdToName,
            Map<String, String> peerProfileIdToName) {
        LOGGER.trace("Found storage policy mappings: " + storageProfileMappings.size());

        // No local mappings means an empty list, and the peer index is never built.
        if (storageProfileMappings.isEmpty()) {
            return Collections.emptyList();
        }

        // Maps each peer primary profile id to its secondary profile id. The peer's primary side
        // is this side's secondary, so looking up a local secondary id gives where the peer sends
        // it back. Duplicate peer primary ids make toMap throw.
        Map<String, String> peerProfileIdToProfileId = peerStorageProfileMappings.stream()
                .collect(Collectors.toMap(mapping -> mapping.getPrimaryObject().getProfileId(),
                        mapping -> mapping.getSecondaryObject().getProfileId()));

        return storageProfileMappings.stream()
                .map(storageProfileMapping -> toStoragePolicyMapping(storageProfileMapping, profileIdToName,
                        peerProfileIdToName, peerProfileIdToProfileId))
                .collect(Collectors.toList());
    }

    private StoragePolicyMapping toStoragePolicyMapping(InventoryMapperBase.StorageProfileMapping storageProfileMapping,
                                                        Map<String, String> profileIdToName,
                                                        Map<String, String> peerProfileIdToName,
                                                        Map<String, String> peerProfileIdToProfileId) {
        StoragePolicyMapping modelStoragePolicyMapping = new StoragePolicyMapping();

        InventoryMapperBase.StorageProfile primaryStorageProfile = storageProfileMapping.getPrimaryObject();
        // The model object is a reference string built from the type StorageProfile, the profile
        // id and the site id, not a reference returned by the mapper.
        ManagedObjectReference primaryObject = ClientUtils.createMoRef("StorageProfile",
                primaryStorageProfile.getProfileId(),
                primaryStorageProfile.getSiteId());
        modelStoragePolicyMapping.setPrimaryObject(VmodlTranslator.morefToString(primaryObject));

        String primaryObjectName = profileIdToName.get(primaryStorageProfile.getProfileId());
        // A null from the map, meaning an id the vc() did not list, or a blank name both become
        // the localized not-found text.
        primaryObjectName = StringUtils.isBlank(primaryObjectName) ? SrmL10N.localize("inventoryMappings.error.notFound") : primaryObjectName;
        modelStoragePolicyMapping.setPrimaryObjectName(primaryObjectName);

        // The id is derived from the primary object string alone, so it must be set after
        // setPrimaryObject. It is the value getStoragePolicyMapping compares against.
        modelStoragePolicyMapping.setId(VmodlTranslator.generateUUID(modelStoragePolicyMapping.getPrimaryObject()));

        InventoryMapperBase.StorageProfile secondaryStorageProfile = storageProfileMapping.getSecondaryObject();
        ManagedObjectReference secondaryObject = ClientUtils.createMoRef("StorageProfile",
                secondaryStorageProfile.getProfileId(),
                secondaryStorageProfile.getSiteId());
        modelStoragePolicyMapping.setSecondaryObject(VmodlTranslator.morefToString(secondaryObject));

        // Secondary names come from the peer's map because the secondary policy is defined on the
        // peer side.
        String secondaryObjectName = peerProfileIdToName.get(secondaryStorageProfile.getProfileId());
        secondaryObjectName = StringUtils.isBlank(secondaryObjectName) ? SrmL10N.localize("inventoryMappings.error.notFound")
                : secondaryObjectName;
        modelStoragePolicyMapping.setSecondaryObjectName(secondaryObjectName);

        // NO is the default and is kept when the peer has no mapping for this secondary profile.
        modelStoragePolicyMapping.setReverseMappingType(ReverseMappingType.NO);

        // Example: local maps A to B. If the peer maps B to A, the result is YES. If the peer maps
        // B to C, it is DIFFERENT and C is reported as the reverse recovery object. If the peer
        // has no entry for B, it stays NO.
        if (peerProfileIdToProfileId.containsKey(secondaryStorageProfile.getProfileId())) {
            String reverseObjectId = peerProfileIdToProfileId.get(secondaryStorageProfile.getProfileId());

            if (reverseObjectId.equals(primaryStorageProfile.getProfileId())) {
                modelStoragePolicyMapping.setReverseMappingType(ReverseMappingType.YES);
            } else {
                modelStoragePolicyMapping.setReverseMappingType(ReverseMappingType.DIFFERENT);

                // The reverse target lives on this side, so its reference uses the primary
                // profile's site id and its name comes from the local id-to-name map.
                ManagedObjectReference reverseRecoveryObject =
                        ClientUtils.createMoRef("StorageProfile", reverseObjectId, primaryStorageProfile.getSiteId());
                modelStoragePolicyMapping.setReverseRecoveryObject(VmodlTranslator.morefToString(reverseRecoveryObject));

                String reverseObjectName = profileIdToName.get(reverseObjectId);
                reverseObjectName = StringUtils.isBlank(reverseObjectName)
                        ? SrmL10N.localize("inventoryMappings.error.notFound")
                        : reverseObjectName;

                modelStoragePolicyMapping.setReverseRecoveryObjectName(reverseObjectName);
            }
        }

        return modelStoragePolicyMapping;
    }
}
