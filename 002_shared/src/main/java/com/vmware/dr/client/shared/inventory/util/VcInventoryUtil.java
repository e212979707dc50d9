/*
 * Performs asynchronous vCenter Server inventory lookups that return Promise results.
 * retrieveDatacenterVmFolder maps datacenters to their vmFolder through one property-collector
 * call. retrieveStorageProfiles chains a server lookup, the SPBM service content, a
 * profile-manager stub, a profile id query and a content fetch, then turns each profile into an
 * InventoryData entry sorted by name. Each step starts only when the promise it depends on
 * resolves.
 */
package com.vmware.dr.client.shared.inventory.util;

import com.vmware.dr.client.shared.data.mappings.InventoryMappingType;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.vim.binding.pbm.ServiceInstanceContent;
import com.vmware.vim.binding.pbm.profile.CapabilityBasedProfile;
import com.vmware.vim.binding.pbm.profile.Profile;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.pbm.profile.ProfileManager;
import com.vmware.vim.binding.pbm.profile.ResourceType;
import com.vmware.vim.binding.pbm.profile.ResourceTypeEnum;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Common vCenter Server inventory-specific functionality
 */
public class VcInventoryUtil {
    public static Promise<Map<ManagedObjectReference, ManagedObjectReference>> retrieveDatacenterVmFolder(VcServersView vcView, Set<ManagedObjectReference> dcMoRefs) {
        // An empty set resolves at once to an empty map, without contacting the server.
        if (dcMoRefs.isEmpty()) {
            return Promises.resolve(Collections.emptyMap());
        }

        return PCUtil.retrieveProperties(vcView, dcMoRefs, new String[] {"vmFolder"}).thenApply(pcResult -> {
            // Keys come from the moRefs in the property result, not from dcMoRefs itself. The
            // third collector argument merges partial maps.
            return pcResult.getMoRefs().stream().collect(HashMap::new, (map, moRef) -> {
                map.put(moRef, pcResult.tryGetProperty(moRef, "vmFolder"));
            }, HashMap::putAll);
        });
    }

    /**
     * Get storage profiles list.
     * @param parent object whose server guid selects the vCenter Server
     * @param servers a ServersView instance
     * @return a list of storage profiles sorted by name
     */
    public static Promise<DrDataList> retrieveStorageProfiles(final ManagedObjectReference parent, final ServersView servers) {
        // The server guid of parent picks the server, and the cast assumes that server is a
        // VcServer.
        final Promise<SpbmService> spbmServicePromise = servers.getServerBy(parent.getServerGuid())
                .thenApply(rawServer -> {
                    VcServer server = (VcServer)rawServer;
                    return server.spbmService();
                });

        final Promise<ServiceInstanceContent> spbmContentPromise =
                spbmServicePromise.thenCompose(Service::getContent);

        // thenCombine waits for both the service and its content, because the stub is created on
        // the service from the profile-manager reference held in the content. The same service
        // promise feeds both chains, so the server is looked up once.
        final Promise<ProfileManager> profileManagerPromise = spbmServicePromise.thenCombine(
                spbmContentPromise,
                (service, content) -> {
                    ManagedObjectReference mor = content.getProfileManager();
                    return (ProfileManager) service.createStub(mor);
                });

        Promise<Profile[]> profilePromise = profileManagerPromise.thenCompose(profileManager -> {
            ResourceType resType = new ResourceType(ResourceTypeEnum.STORAGE.name());
            // queryProfile reports its result through this FuturePromise callback, which lets the
            // next step chain on it. Only storage profiles of the requirement category are
            // queried.
            FuturePromise<ProfileId[]> fpQueryProfile = new FuturePromise<>();
            // Query profile Ids
            profileManager.queryProfile(resType,
                    CapabilityBasedProfile.ProfileCategoryEnum.REQUIREMENT.name(),
                    fpQueryProfile);
            return fpQueryProfile.thenCompose(profileIdsRes -> {
                // Get the profile content (filtered by the profile Ids list)
                FuturePromise<Profile[]> fpRetrieveProfileContent = new FuturePromise<>();
                // A null id result resolves to an empty array and skips the retrieveContent call,
                // so the final list is empty.
                if (profileIdsRes == null) {
                    fpRetrieveProfileContent.set(new Profile[0]);
                    return fpRetrieveProfileContent;
                }
                profileManager.retrieveContent(profileIdsRes, fpRetrieveProfileContent);
                return fpRetrieveProfileContent;
            });
        });

        return profilePromise.thenApply(profileObjs -> {
            // Each profile becomes an InventoryData whose MoRefData has type StorageProfile, the
            // profile's unique id as its value and the parent's server guid. Every entry therefore
            // refers to the same vCenter Server. Entries are sorted by name before being collected
            // into a DrDataList.
            return Stream.of(profileObjs)
                    .map(profiles ->
                            createInventoryData(profiles.getName(),
                                    new MoRefData(InventoryMappingType.StorageProfile.toString(),
                                            profiles.profileId.getUniqueId(),
                                            parent.getServerGuid())))
                    .sorted(Comparator.comparing(InventoryData::getName))
                    .collect(DrDataList::new, ArrayList::add, ArrayList::addAll);
        });

    }

    /**
     * Builds a list item that holds only a display name and a moRef.
     */
    private static InventoryData createInventoryData(String name, MoRefData moRef) {
        InventoryData listItemData = new InventoryData();
        listItemData.setName(name);
        listItemData.setMoRef(moRef);
        return listItemData;
    }
}
