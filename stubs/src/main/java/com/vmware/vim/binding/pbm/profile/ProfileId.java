/*
 * Replacement of the vendor library's pbm ProfileId, written from this project's callers: the
 * unique id of a storage policy.
 */
package com.vmware.vim.binding.pbm.profile;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ProfileId extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String uniqueId;

   public ProfileId() {
   }

   public ProfileId(String uniqueId) {
      this.uniqueId = uniqueId;
   }

   public String getUniqueId() {
      return uniqueId;
   }
}
