/*
 * Builds the list of storage policies that can be offered for the vCenter server named by the
 * input reference. The handler looks up the server in the context view and opens its SPBM profile
 * manager. It then queries requirement-category storage profile ids, retrieves their contents, and
 * turns each profile into a list item whose encryption flag comes from an asynchronous check.
 * Every step is chained through promises. The collected items are sorted by name, and a localized
 * default-policy entry is placed first.
 */
package com.vmware.dr.client.shared.datastores;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.datastores.data.StoragePolicyListItemData;
import com.vmware.dr.client.shared.vmcrypt.VMCryptProfileUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.vim.binding.pbm.profile.CapabilityBasedProfile;
import com.vmware.vim.binding.pbm.profile.Profile;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.pbm.profile.ProfileManager;
import com.vmware.vim.binding.pbm.profile.ResourceType;
import com.vmware.vim.binding.pbm.profile.ResourceTypeEnum;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SRM Request Handler
 */
@DrInputType(MoRefData.class)
public class StoragePolicyListDataHandler implements FreeRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(StoragePolicyListDataHandler.class);

   /**
    * Id given to the synthetic default entry at the head of every result. The same string also
    * serves as the localization key for that entry's label.
    */
   public static final String DS_DEFAULT_POLICY_ID = "dsbrowser.defaultStoragePolicy";

   @Override
   public Promise<DrDataList<StoragePolicyListItemData>> handle(DrData input,
         FreeHandlerContext context) {

      // The cast relies on the DrInputType annotation declaring MoRefData as the input. Only the
      // server GUID is read from it.
      MoRefData vcRef = (MoRefData) input;
      LOGGER.trace("Requesting storage policies for VC: {}", vcRef.getServerGuid());

      VcServersView view = (VcServersView) context.view();
      return view.getVcBy(vcRef.getServerGuid())
            .thenCompose(vcServer -> {
               SpbmService spbmService = vcServer.spbmService();

               return spbmService.getContent()
                     .thenCompose(spbmServiceContent -> {
                        // Get PBM profile manager
                        final ManagedObjectReference profileManagerRef =
                              spbmServiceContent.getProfileManager();
                        // This one stub is reused for the id query, the content retrieval and each
                        // per-profile encryption check.
                        final ProfileManager profileManager =
                              (ProfileManager) spbmService.createStub(profileManagerRef);
                        final ResourceType resource = new ResourceType(ResourceTypeEnum.STORAGE.name());

                        // queryProfile reports through a callback future, and FuturePromise
                        // bridges that result into the promise chain.
                        final FuturePromise<ProfileId[]> fpQueryProfile = new FuturePromise<>();
                        profileManager.queryProfile(resource,
                              CapabilityBasedProfile.ProfileCategoryEnum.REQUIREMENT.name(), fpQueryProfile);
                        return fpQueryProfile.thenCompose(profileIdsRes -> {
                           LOGGER.trace("Found {} profile ids.",
                                 profileIdsRes != null ? profileIdsRes.length : "null");
                           final FuturePromise<Profile[]> fpRetrieveProfileContent = new FuturePromise<>();
                           // A null id array becomes an empty profile array, so the next stage
                           // needs no special case. The final list then holds only the default
                           // entry.
                           if (profileIdsRes == null) {
                              fpRetrieveProfileContent.set(new Profile[0]);
                              return fpRetrieveProfileContent;
                           }
                           profileManager.retrieveContent(profileIdsRes, fpRetrieveProfileContent);
                           return fpRetrieveProfileContent;
                        })
                        .thenCompose(profiles -> {
                           LOGGER.trace("Found {} profiles.", profiles.length);

                           // Each profile contributes one item promise, and these are merged into
                           // a single stream. With no profiles the stream stays empty and collect
                           // yields an empty collection.
                           Stream<StoragePolicyListItemData> resultStream = Streams.empty();
                           for (Profile profile : profiles) {
                              resultStream =
                                    resultStream.merge(createListItemData(profileManager, profile));
                           }

                           return resultStream.collect().thenApply(listItemDataCollection -> {
                              final DrDataList<StoragePolicyListItemData> result = new DrDataList<>();
                              result.addAll(listItemDataCollection);
                              // Sorting happens before the default entry is inserted, so that
                              // entry stays at index 0 whatever its localized name is. For
                              // example, profiles named "B" and "A" produce [default, A, B].
                              result.sort(Comparator.comparing(StoragePolicyListItemData::getName));
                              result.add(0, createDefaultProfileListItemData());

                              return result;
                           });
                        });
              });
           });
   }

   private Promise<StoragePolicyListItemData> createListItemData(ProfileManager profileManager,
         Profile profile) {
      // materialize turns a failed encryption check into a result value instead of a failed
      // promise. One failing profile is then listed with the flag false rather than failing the
      // whole list.
      return VMCryptProfileUtils.isEncryptionProfile(profileManager, profile, null)
            .materialize()
            .thenApply(encryptionResult -> {
               if (encryptionResult.isSuccessful()) {
                  return encryptionResult.getResult();
               } else {
                  return false;
               }
            })
            .thenApply(isEncryptionProfile -> {
               final StoragePolicyListItemData listItemData = new StoragePolicyListItemData();

               listItemData.setName(profile.getName());
               // The id is read from the public profileId field as its unique id string.
               listItemData.setStoragePolicyId(profile.profileId.getUniqueId());
               listItemData.setSupportsVmCrypt(isEncryptionProfile);

               return listItemData;
            });
   }

   private StoragePolicyListItemData createDefaultProfileListItemData() {
      final StoragePolicyListItemData listItemData = new StoragePolicyListItemData();

      // The label comes from the localization key whose text equals DS_DEFAULT_POLICY_ID.
      listItemData.setName(SharedL10N.localize("dsbrowser.defaultStoragePolicy"));
      listItemData.setStoragePolicyId(DS_DEFAULT_POLICY_ID);
      // The default entry is always reported as not supporting encryption, with no check made
      // against the profile manager.
      listItemData.setSupportsVmCrypt(false);

      return listItemData;
   }
}
