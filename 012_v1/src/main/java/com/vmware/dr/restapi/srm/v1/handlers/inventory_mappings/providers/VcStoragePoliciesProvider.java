/*
 * Lists the storage policies of one vCenter as REST models through a chain of asynchronous steps.
 * It resolves the server from the view, fetches the SPBM service content, builds a ProfileManager
 * stub, queries the requirement-category storage profile ids and then retrieves their full
 * content. Each profile is turned into a StoragePolicy, and the results are collected and sorted
 * by name. A lookup by id reuses the full listing and filters it, so every lookup pays for a
 * complete listing. No state is kept between calls.
 */
package com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.inventory_mappings.util.VMCryptProfileUtils;
import com.vmware.dr.restapi.srm.v1.models.StoragePolicy;
import com.vmware.dr.restapi.srm.v1.models.VcenterObject;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.pbm.profile.CapabilityBasedProfile;
import com.vmware.vim.binding.pbm.profile.Profile;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.pbm.profile.ProfileManager;
import com.vmware.vim.binding.pbm.profile.ResourceType;
import com.vmware.vim.binding.pbm.profile.ResourceTypeEnum;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Comparator;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides information about vCenter storage policies
 */
public class VcStoragePoliciesProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger(VcStoragePoliciesProvider.class);

    /**
     * @param view VcServersView that holds the VcServers and their access objects.
     * @param vcGuid The vCenter GUID to get profiles from.
     * @return List of storage profiles from the vCenter, sorted by name.
     */
    public Promise<DrDataList<StoragePolicy>> getVcStoragePolicies(final VcServersView view,
                                                                   final String vcGuid) {
        Validate.notNull(view, "view");
        Validate.notNull(vcGuid, "vcGuid");

        LOGGER.trace("Requesting storage policies for VC: {}", vcGuid);
        // The returned promise settles only after every nested thenCompose below has settled, and
        // a failure at any step rejects it.
        return view.getVcBy(vcGuid).thenCompose(vcServer -> { // and obtain SpbmService of that VC
            SpbmService spbmService = vcServer.spbmService();
            return spbmService.getContent().thenCompose(spbmServiceContent -> { // and obtain SPBM ProfileManager
                ManagedObjectReference profileManagerRef = spbmServiceContent.getProfileManager();
                // The stub is bound to this server's SPBM connection. The later lambdas capture it
                // for retrieveContent and for each profile's encryption check.
                ProfileManager profileManager = (ProfileManager) spbmService.createStub(profileManagerRef);

                // Restricts the query to the STORAGE resource type and the REQUIREMENT category,
                // both passed by their enum names.
                ResourceType resource = new ResourceType(ResourceTypeEnum.STORAGE.name());
                // The FuturePromise serves as the callback of the asynchronous call and as the
                // promise the next step composes on.
                FuturePromise<ProfileId[]> fpQueryProfile = new FuturePromise<>();
                profileManager.queryProfile(resource,
                        CapabilityBasedProfile.ProfileCategoryEnum.REQUIREMENT.name(),
                        fpQueryProfile);

                return fpQueryProfile.thenCompose(profileIdsRes -> {
                    // The ternary keeps the trace readable when the query yields null instead of
                    // an array.
                    LOGGER.trace("Found {} profile ids.",
                            profileIdsRes != null ? profileIdsRes.length : "null");
                    FuturePromise<Profile[]> fpRetrieveProfileContent = new FuturePromise<>();
                    if (profileIdsRes == null) {
                        fpRetrieveProfileContent.set(new Profile[0]);
                        return fpRetrieveProfileContent;
                    }
                    // All ids are fetched in one retrieveContent call rather than one call per
                    // profile.
                    profileManager.retrieveContent(profileIdsRes, fpRetrieveProfileContent);
                    return fpRetrieveProfileContent;
                }).thenCompose(profiles -> {
                    LOGGER.trace("Found {} profiles.", profiles.length);

                    // Starts from an empty stream and merges in one conversion promise per
                    // profile, so zero profiles still leaves a stream to collect.
                    Stream<StoragePolicy> resultStream = Streams.empty();
                    for (Profile profile : profiles) {
                        resultStream =
                                resultStream.merge(
                                        createListItemData(profileManager, profile, vcGuid));
                    }

                    // collect waits for every per-profile conversion. The order the items arrive
                    // in does not matter, because the list is sorted next.
                    return resultStream.collect().thenApply(listItemDataCollection -> {
                        DrDataList<StoragePolicy> result = new DrDataList<>();
                        result.addAll(listItemDataCollection);
                        // Sorting by name gives output that does not depend on completion order;
                        // for example, "Gold" and "Bronze" come back as Bronze, Gold.
                        result.sort(Comparator.comparing(VcenterObject::getName));
                        return result;
                    });
                });
            });
        });
    }

    /**
     * @param view VcServersView that holds the VcServers and their access objects.
     * @param vcGuid The vCenter GUID for this storage policy.
     * @param lookupStoragePolicyId The ID of the storage policy to look up.
     * @return Storage profile from the vcGuid vCenter with the given StoragePolicy ID.
     */
    public Promise<StoragePolicy> getVcStoragePolicyById(VcServersView view,
                                                         String vcGuid,
                                                         String lookupStoragePolicyId) {

        // Compares against the string id built in createListItemData, so callers must pass that
        // format. If nothing matches, the promise fails with the resource-not-found exception.
        return getVcStoragePolicies(view, vcGuid).thenApply(vcStoragePolicies -> vcStoragePolicies.stream()
            .filter(vcStoragePolicy -> lookupStoragePolicyId.equals(
                vcStoragePolicy.getId()))
            .findFirst()
            .orElseThrow(RestExceptionsFactory::getResourceNotFoundException));
    }

    /**
     * @param profileManager SPBM profile manager of the vCenter.
     * @param profile Base profile to create the StoragePolicy for.
     * @param vcGuid The vCenter GUID for this storage policy.
     * @return Returns StoragePolicy with properties translated from profile.
     */
    private Promise<StoragePolicy> createListItemData(ProfileManager profileManager, Profile profile,
            String vcGuid) {

        // materialize turns the check's outcome into a result object. A failed encryption check is
        // then read as false instead of failing the whole listing. A null schema list makes the
        // check fetch the encryption schemas itself, once for each profile.
        return VMCryptProfileUtils.isEncryptionProfile(profileManager, profile, null).materialize()
                .thenApply(encryptionResult -> {
                    if (encryptionResult.isSuccessful()) {
                        return encryptionResult.getResult();
                    }

                    return false;
                }).thenApply(isEncryptionProfile -> {
                    StoragePolicy listItemData = new StoragePolicy();
                    // The id is a "StorageProfile" reference built from the profile's unique id
                    // and the vCenter GUID, then rendered as a string. The same profile id on two
                    // vCenters therefore yields different policy ids.
                    ManagedObjectReference idMoRef = ClientUtils.createMoRef("StorageProfile",
                            profile.getProfileId().getUniqueId(),
                            vcGuid);

                    listItemData.setId(VmodlTranslator.morefToString(idMoRef));
                    listItemData.setName(profile.getName());

                return listItemData;
            });
    }
}
