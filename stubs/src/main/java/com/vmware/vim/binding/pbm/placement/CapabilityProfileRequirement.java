/*
 * Replacement of the vendor library's pbm CapabilityProfileRequirement, written from this project's
 * callers: the requirement that a hub satisfies the given storage policy.
 */
package com.vmware.vim.binding.pbm.placement;

import com.vmware.vim.binding.pbm.profile.ProfileId;

public class CapabilityProfileRequirement extends Requirement {
   private static final long serialVersionUID = 1L;

   public ProfileId profileId;
}
