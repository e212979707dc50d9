/*
 * Replacement of the vendor library's pbm Profile, written from this project's callers: a storage
 * policy, by its id and name.
 */
package com.vmware.vim.binding.pbm.profile;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Profile extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ProfileId profileId;
   public String name;

   public ProfileId getProfileId() {
      return profileId;
   }

   public String getName() {
      return name;
   }
}
