/*
 * Replacement of the vendor library's pbm SubProfileCapabilityConstraints, written from this
 * project's callers: constraints given as sub-profiles, each a set of capabilities.
 */
package com.vmware.vim.binding.pbm.profile;

import com.vmware.vim.binding.pbm.capability.CapabilityInstance;
import com.vmware.vim.binding.vmodl.DynamicData;

public class SubProfileCapabilityConstraints extends CapabilityConstraints {
   private static final long serialVersionUID = 1L;

   /** One sub-profile and its capabilities. */
   public static class SubProfile extends DynamicData {
      private static final long serialVersionUID = 1L;

      public CapabilityInstance[] capability;

      public CapabilityInstance[] getCapability() {
         return capability;
      }
   }

   public SubProfile[] subProfiles;

   public SubProfile[] getSubProfiles() {
      return subProfiles;
   }
}
