/*
 * Lists the storage (requirement category) policies of one VC, sorted by name and each flagged for
 * VM encryption support. The chain resolves the VC by guid, reads the SPBM service content to get
 * a ProfileManager stub, queries the profile ids, and then retrieves the full profiles. Each
 * profile is turned into a StoragePolicy by its own asynchronous encryption check. The results are
 * merged into one stream, collected, and sorted.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.providers;

import com.vmware.dr.restapi.hms.v1.models.StoragePolicy;
import com.vmware.dr.restapi.hms.v1.utils.VMCryptProfileUtils;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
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
 * Provider for listing VC storage policies
 */
public class VcStoragePoliciesProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger(VcStoragePoliciesProvider.class);

   /**
    * List all storage policies for the given VC
    *
    * @param view HmsServersView
    * @param vcGuid VC Guid for which policies will be read.
    * @return Promise<DrDataList<StoragePolicy>>
    */
   public Promise<DrDataList<StoragePolicy>> getVcStoragePolicies(HmsServersView view, String vcGuid) {
      // Only vcGuid is checked here; a null view fails when getVcBy is called.
      Validate.notNull(vcGuid, "vcGuid");
      LOGGER.trace("Requesting storage policies for VC: {}", vcGuid);

      return view.getVcBy(vcGuid).thenCompose(vcServer -> {
         SpbmService spbmService = vcServer.spbmService();
         return spbmService.getContent().thenCompose(spbmServiceContent -> {
            ManagedObjectReference profileManagerRef = spbmServiceContent.getProfileManager();
            ProfileManager profileManager = spbmService.createStub(profileManagerRef);

            ResourceType resource = new ResourceType(ResourceTypeEnum.STORAGE.name());
            FuturePromise<ProfileId[]> fpQueryProfile = new FuturePromise<>();
            // The query is limited to the storage resource type and the requirement profile
            // category, and it reports the matching ids through fpQueryProfile.
            profileManager.queryProfile(resource, CapabilityBasedProfile.ProfileCategoryEnum.REQUIREMENT.name(),
                  fpQueryProfile);
            // Find all profileIds
            return fpQueryProfile.thenCompose(profileIdsRes -> {
               LOGGER.trace("Found {} profile ids.", profileIdsRes != null ? profileIdsRes.length : "null");
               FuturePromise<Profile[]> fpRetrieveProfileContent = new FuturePromise<>();
               if (profileIdsRes == null) {
                  fpRetrieveProfileContent.set(new Profile[0]);
                  return fpRetrieveProfileContent;
               }
               profileManager.retrieveContent(profileIdsRes, fpRetrieveProfileContent);
               return fpRetrieveProfileContent;
            }).thenCompose(profiles -> {
               // Create data for each profile
               LOGGER.trace("Found {} profiles.", profiles.length);

               Stream<StoragePolicy> resultStream = Streams.empty();

               // Each profile adds its own promise to the stream, so collect waits until every
               // encryption check has finished.
               for (Profile profile : profiles) {
                  resultStream = resultStream.merge(createListItemData(profileManager, profile));
               }

               return resultStream.collect().thenApply(listItemDataCollection -> {
                  DrDataList<StoragePolicy> result = new DrDataList<>();
                  result.addAll(listItemDataCollection);
                  // Sorting happens after collection because the merged promises can complete in
                  // any order.
                  result.sort(Comparator.comparing(StoragePolicy::getStoragePolicyName));

                  return result;
               });
            });
         });
      });
   }

   private Promise<StoragePolicy> createListItemData(ProfileManager profileManager, Profile profile) {
      // A failed encryption check is turned into false, so one profile that cannot be checked does
      // not fail the whole list.
      return VMCryptProfileUtils.isEncryptionProfile(profileManager, profile, null).materialize().thenApply(
            encryptionResult -> {
               if (encryptionResult.isSuccessful()) {
                  return encryptionResult.getResult();
               }
               // Return the status but do not fail
               return false;
            })
            .thenApply(isEncryptionProfile -> {
               StoragePolicy listItemData = new StoragePolicy();

               listItemData.setStoragePolicyName(profile.getName());
               // The policy id is the profile's unique id, the same form used as storagePolicyId
               // by the compliance check.
               listItemData.setStoragePolicyId(profile.profileId.getUniqueId());
               listItemData.setVmEncryptionSupported(isEncryptionProfile);

               return listItemData;
            });
   }
}
