package com.vmware.dr.client.shared.vmcrypt;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.pbm.capability.CapabilityInstance;
import com.vmware.vim.binding.pbm.capability.ConstraintInstance;
import com.vmware.vim.binding.pbm.capability.PropertyInstance;
import com.vmware.vim.binding.pbm.capability.provider.CapabilityObjectSchema;
import com.vmware.vim.binding.pbm.capability.provider.VaioDataServiceInfo;
import com.vmware.vim.binding.pbm.profile.CapabilityBasedProfile;
import com.vmware.vim.binding.pbm.profile.CapabilityConstraints;
import com.vmware.vim.binding.pbm.profile.Profile;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.pbm.profile.ProfileManager;
import com.vmware.vim.binding.pbm.profile.SubProfileCapabilityConstraints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides whether a storage profile requires encryption. It recurses through data-service profiles
 * referenced by its capabilities.
 */
public class VMCryptProfileUtils {
   private static final Logger LOG = LoggerFactory.getLogger(VMCryptProfileUtils.class);
   private static final String DATASERVICE_STORAGEPROFILE = "com.vmware.storageprofile.dataservice";

   private VMCryptProfileUtils() {
   }

   /**
    * Determines whether given {@code profile} requires some kind of VM encryption or not.
    * First call should not pass {@code schemaList} (leave it null) - it is sort of internal
    * parameter which is used then calls for data-service profiles.
    * @param profileManager profile manager
    * @param profile storage profile
    * @param schemaList optional - list of ENCRYPTION data service schemas
    * @return true if {@code profile} requires a kind of a VM data encryption
    */
   public static Promise<Boolean> isEncryptionProfile(ProfileManager profileManager,
                                                      Profile profile,
                                                      List<CapabilityObjectSchema> schemaList) {
      // A null profile is not rejected; it resolves to false through the instanceof check below.
      Validate.notNull(profileManager, "profileManager");

      if (!(profile instanceof CapabilityBasedProfile)) {
         return Promises.resolve(false);
      }
      CapabilityBasedProfile capProfile = (CapabilityBasedProfile)profile;
      // Null marks the top-level call. The recursive call below passes a non-null list, so schemas
      // are fetched only once per top-level call.
      if (schemaList == null) {
         // (it's a top level profile) Prepare schema list.

         FuturePromise<CapabilityObjectSchema[]> fpSchemaList = new FuturePromise<>();
         profileManager.fetchCapabilitySchema(
               null,
               new String[]{"ENCRYPTION"},
               fpSchemaList);
         return fpSchemaList.thenCompose(schemas -> {
            ArrayList<CapabilityObjectSchema> filteredSchemaList = new ArrayList<>();
            for (CapabilityObjectSchema s: schemas) {
               // Only data-service schemas are kept. Other lines of service are logged and never
               // matched.
               if (s.lineOfService instanceof VaioDataServiceInfo) {
                  filteredSchemaList.add(s);
               } else {
                  LOG.warn("Unexpected encryption line-of-service: " + s.lineOfService);
               }
            }
            return isEncryptionProfile(profileManager, capProfile, filteredSchemaList);
         });
      }

      CapabilityConstraints constraints = capProfile.getConstraints();
      // A profile without sub-profile constraints is treated as not requiring encryption.
      if (!(constraints instanceof SubProfileCapabilityConstraints)) {
         return Promises.resolve(false);
      }
      SubProfileCapabilityConstraints subCapConstraints =
            (SubProfileCapabilityConstraints)constraints;
      // Each capability contributes only true results. The stream is empty when nothing requires
      // encryption.
      return Streams
            .from(Arrays.asList(subCapConstraints.getSubProfiles()))
            .flatMap(subProfile -> Streams
                  .from(Arrays.asList(subProfile.getCapability()))
                  .flatMap(capability ->
                        getDataServiceProfile(profileManager, capability)
                              .thenCompose(dsProfile -> {
                                 // A null result means the capability is not a data service, so
                                 // its namespace is compared against the encryption schemas.
                                 if (dsProfile == null) {
                                    for (CapabilityObjectSchema schema: schemaList) {
                                       if (Objects.equals(
                                             capability.getId().getNamespace(),
                                             schema.getNamespaceInfo().getNamespace())) {
                                          // Here we found direct encryption capability.
                                          return Promises.resolve(true);
                                       }
                                    }
                                    return Promises.resolve(false);
                                 } else {
                                    // A data-service capability points to another profile, which
                                    // is checked with the same schema list.
                                    return isEncryptionProfile(
                                          profileManager,
                                          dsProfile,
                                          schemaList);
                                 }
                              })
                              .toStream()
                              .filter(r -> r)
                  )
            )
            // If found, returns true!
            .next()
            // Now materialize: compose successful result if there is
            // some next value or reject if there is no next value.
            .materialize()
            .thenCompose(promiseResult -> {
               // next() takes the first true value, so success alone means encryption is required.
               if (promiseResult.isSuccessful()) {
                  return Promises.resolve(true);
               } else {
                  // The stream ended without yielding any true value.
                  if (promiseResult.getError() instanceof Stream.StreamCompleteException) {
                     return Promises.resolve(false);
                  } else {
                     // Other failures, such as a profile fetch error or an IllegalStateException,
                     // are passed on as a rejection.
                     return Promises.reject(promiseResult.getError());
                  }
               }
            });
   }

   /**
    * Fetches data-service profile by given data-service capability.
    * @param profileManager profile manager
    * @param capability data-service provider
    * @return referenced data-service profile (or null if {@code capability}
    * is not known as data-service)
    */
   private static Promise<Profile> getDataServiceProfile(
         ProfileManager profileManager,
         CapabilityInstance capability) {
      // Null tells the caller to treat the capability as a direct capability.
      if (!isDataServiceCapability(capability)) {
         return Promises.resolve(null);
      }

      // Every path returns or throws on the first iteration. Only an empty array reaches the final
      // return.
      ConstraintInstance[] constraint = capability.getConstraint();
      // Only the first constraint is examined.
      for (ConstraintInstance firstConstraint: constraint) {
         PropertyInstance[] propertyInstances = firstConstraint.getPropertyInstance();
         // Exactly one property instance is required; its id is used as the profile id.
         if ((propertyInstances != null) && (propertyInstances.length == 1)) {
            FuturePromise<Profile[]> fpProfiles = new FuturePromise<>();
            profileManager.retrieveContent(
                  new ProfileId[]{new ProfileId(propertyInstances[0].id)},
                  fpProfiles);

            return fpProfiles.thenApply(profiles -> {
               // Any count other than one rejects the returned promise.
               if ((profiles == null) || (profiles.length != 1)) {
                  throw new IllegalStateException("Unexpected count of profiles for constraint: " +
                        firstConstraint);
               }
               return profiles[0];
            });
         } else {
            // Thrown synchronously from this call, not returned as a rejected promise.
            throw new IllegalStateException("Unexpected count of " +
                  "PropertyInstances of constraint: " + firstConstraint);
         }
      }

      return Promises.resolve(null);
   }

   /**
    * Check if given {@code capability} represents a data-service.
    * @param capability a capability
    * @return true if {@code capability} is a data-service
    */
   private static boolean isDataServiceCapability(CapabilityInstance capability) {
      // A null capability, id or namespace makes the check fail instead of propagating.
      try {
         return DATASERVICE_STORAGEPROFILE.equals(capability.getId().getNamespace());
      } catch (Throwable t) {
         // Any exception accessing any properties of
         // capability is supposed to fail this check.
         return false;
      }
   }

}
