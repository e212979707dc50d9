/*
 * Replacement of the vendor library's pbm PlacementSolver, written from this project's callers:
 * checks hubs against a storage policy or against requirements, one result per hub.
 */
package com.vmware.vim.binding.pbm.placement;

import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface PlacementSolver extends ManagedObject {
   void checkCompatibility(PlacementHub[] hubs, ProfileId profile,
         Future<CompatibilityResult[]> result);

   /** The project passes no candidate profile as the second argument. */
   void checkRequirements(PlacementHub[] hubs, Object candidate, Requirement[] requirements,
         Future<CompatibilityResult[]> result);
}
