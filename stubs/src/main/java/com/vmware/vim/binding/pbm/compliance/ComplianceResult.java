/*
 * Replacement of the vendor library's pbm compliance result, written from this project's callers:
 * the storage policy one object (a VM home or a virtual disk) is checked against.
 */
package com.vmware.vim.binding.pbm.compliance;

import com.vmware.vim.binding.pbm.ServerObjectRef;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.vmodl.DynamicData;

public class ComplianceResult extends DynamicData {
   private static final long serialVersionUID = 1L;

   public ServerObjectRef entity;
   public ProfileId profile;

   public ProfileId getProfile() {
      return profile;
   }
}
