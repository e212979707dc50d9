/*
 * Replacement of the vendor library's pbm ProfileManager, written from this project's callers:
 * queries storage policies by resource and category, reads their content, the capability schemas
 * and the default policy of a hub.
 */
package com.vmware.vim.binding.pbm.profile;

import com.vmware.vim.binding.pbm.capability.provider.CapabilityObjectSchema;
import com.vmware.vim.binding.pbm.placement.PlacementHub;
import com.vmware.vim.vmomi.core.Future;
import com.vmware.vim.binding.vmodl.ManagedObject;

public interface ProfileManager extends ManagedObject {
   void queryProfile(ResourceType resourceType, String profileCategory, Future<ProfileId[]> result);

   void retrieveContent(ProfileId[] profileIds, Future<Profile[]> result);

   /** Schemas of the given lines of service; the project passes no vendor as the first argument. */
   void fetchCapabilitySchema(String vendorUuid, String[] lineOfService,
         Future<CapabilityObjectSchema[]> result);

   void queryDefaultRequirementProfile(PlacementHub hub, Future<ProfileId> result);
}
