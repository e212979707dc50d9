/*
 * Decides asynchronously whether an SPBM storage profile is an encryption profile. A first call
 * without schemas fetches the ENCRYPTION capability schemas, keeps only those with a VAIO
 * data-service line of service, and calls itself again with that list. With the list, every
 * capability of every sub-profile is checked. A data-service capability that references another
 * profile recurses into that profile, and any other capability matches when its namespace equals a
 * schema namespace. The answer is true as soon as one capability matches.
 */
package com.vmware.dr.restapi.hms.v1.utils;

import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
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
 * Utilities related to VM encryption profiles
 */
public final class VMCryptProfileUtils {
   private static final Logger LOG = LoggerFactory.getLogger(VMCryptProfileUtils.class);
   /**
    * Namespace of capabilities that point at a separate data-service profile rather than carrying
    * the capability directly.
    */
   private static final String DATASERVICE_STORAGEPROFILE = "com.vmware.storageprofile.dataservice";

   private VMCryptProfileUtils() {
   }

   /**
    * @param profileManager  {@link ProfileManager} of a vCenter
    * @param baseProfile     base profile
    * @param schemaList      list of capability schema which fits the base profile
    *                        (with vaio data service namespace)
    * @return Promise<Boolean> - true if it is an Encryption profile
    */
   public static Promise<Boolean> isEncryptionProfile(ProfileManager profileManager,
                                                      Profile baseProfile,
                                                      List<CapabilityObjectSchema> schemaList) {
      Validate.notNull(profileManager, "profileManager");
      // A profile that is not capability-based resolves false without any remote call.
      if (!(baseProfile instanceof CapabilityBasedProfile)) return Promises.resolve(false);

      CapabilityBasedProfile profile = (CapabilityBasedProfile) baseProfile;

      if (schemaList == null) {
         // assumed that we have a CapabilityBasedProfile

         FuturePromise<CapabilityObjectSchema[]> fpSchemaList = new FuturePromise<>();
         // Fetches the schemas for the ENCRYPTION string; the result arrives through fpSchemaList.
         profileManager.fetchCapabilitySchema(null, new String[]{"ENCRYPTION"}, fpSchemaList);
         return fpSchemaList.thenCompose(schemas -> {
            // filtering data service schema
            List<CapabilityObjectSchema> filteredSchemaList = new ArrayList<>();
            for (CapabilityObjectSchema s : schemas) {
               // Only VAIO data-service schemas are kept. If none remain, every namespace
               // comparison fails and the final answer is false.
               if (s.lineOfService instanceof VaioDataServiceInfo) {
                  filteredSchemaList.add(s);
               } else {
                  LOG.warn("Unexpected encryption line-of-service: " + s.lineOfService);
               }
            }

            // The list is now non-null, so this call takes the other branch and the schema fetch
            // happens only once per top-level call.
            return isEncryptionProfile(profileManager, profile, filteredSchemaList);
         });
      } else {
         // schemaList is provided (filtered to data service capabilities)

         CapabilityConstraints baseConstraints = profile.getConstraints();
         // Without sub-profile constraints there are no capabilities to inspect, so the answer is
         // false.
         if (!(baseConstraints instanceof SubProfileCapabilityConstraints))
            return Promises.resolve(false);

         SubProfileCapabilityConstraints constraints = (SubProfileCapabilityConstraints) baseConstraints;

         // Flattens sub-profiles times capabilities into one stream of booleans and keeps only the
         // true values.
         return Streams
            .from(Arrays.asList(constraints.getSubProfiles()))
            .flatMap(subProfile -> Streams
               .from(Arrays.asList(subProfile.getCapability()))
               .flatMap(capability ->
                  getDataServiceProfile(profileManager, capability)
                     .thenCompose(dsProfile -> {
                        // Null comes back for capabilities outside the data-service namespace and
                        // for ones with no constraints.
                        if (dsProfile == null) {
                           // It is a pure (non-referencing) data service capability

                           // Check if schema namespace match capability.id.namespace
                           for (CapabilityObjectSchema schema : schemaList) {
                              // For example, a capability whose id namespace equals the namespace
                              // of any kept schema makes the profile an encryption profile.
                              if (Objects.equals(capability.getId().getNamespace(),
                                         schema
                                                    .getNamespaceInfo()
                                                    .getNamespace())) {
                                 return Promises.resolve(true);
                              }
                           }

                           return Promises.resolve(false);
                        }

                        // Recurses into the referenced profile with the same schema list, so no
                        // further schema fetch is made.
                        return isEncryptionProfile(profileManager, dsProfile, schemaList);
                     })
                     .toStream()
                     .filter(r -> r))
            )
            .next() // gracefully skip results with false
            .materialize()
            .thenCompose(promiseResult -> {
               // A successful next means at least one true value arrived, so the remaining
               // capabilities cannot change the answer.
               if (promiseResult.isSuccessful()) {
                  return Promises.resolve(true);
               }

               // Missing the result means that there were no true results
               if (promiseResult.getError() instanceof Stream.StreamCompleteException) {
                  // StreamCompleteException means the stream ended without a single true value,
                  // which is read as false.
                  return Promises.resolve(false);
               }

               // Any other error is passed on, such as the IllegalStateException thrown by
               // getDataServiceProfile.
               return Promises.reject(promiseResult.getError());
            });
      }
   }

   /**
    * @param capability capability to be analyzed
    * @return {@link Promise <Profile>} with data service storage profile or null.
    */
   private static Promise<Profile> getDataServiceProfile(ProfileManager profileManager,
                                                         CapabilityInstance capability) {
      // Resolves null for a capability outside the data-service namespace, and the caller then
      // compares namespaces directly.
      if (!isDataServiceCapability(capability)) return Promises.resolve(null);

      final ConstraintInstance[] constraint = capability.getConstraint();
      // only the first constraint is examined
      for (ConstraintInstance constraint1 : constraint) {
         PropertyInstance[] pi = constraint1.getPropertyInstance();
         // Each constraint must carry exactly one property instance, whose id is used as the
         // referenced profile id. Any other count throws synchronously.
         if (pi == null || pi.length != 1) {
            throw new IllegalStateException(
                     "Unexpected count of PropertyInstances of constraint: "
                              + constraint1);
         }

         FuturePromise<Profile[]> fpProfiles = new FuturePromise<>();
         profileManager.retrieveContent(new ProfileId[]{new ProfileId(pi[0].id)}, fpProfiles);
         return
            fpProfiles.thenApply(profiles -> {
               // Exactly one profile must come back for the single requested id; otherwise the
               // promise fails with IllegalStateException.
               if (profiles == null || profiles.length != 1) {
                  throw new IllegalStateException(
                        "Unexpected count of profiles " +
                                 "for constraint: " + constraint1);
               }

               return profiles[0];
            });
      }

      // Reached only when the capability has an empty constraint array.
      return Promises.resolve(null);
   }

   /**
    * @param capability capability to be analyzed
    * @return true if capability is a data service capability.
    */
   private static boolean isDataServiceCapability(CapabilityInstance capability) {
      // Catching Throwable makes a capability whose id or namespace cannot be read count as not
      // data-service.
      try {
         return DATASERVICE_STORAGEPROFILE.equals(capability.getId().getNamespace());
      } catch (Throwable t) {
         return false;
      }
   }
}
