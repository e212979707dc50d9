/*
 * Replacement of the vendor library's pbm CapabilityBasedProfile, written from this project's
 * callers: a storage policy defined by capability constraints, of a category.
 */
package com.vmware.vim.binding.pbm.profile;

public class CapabilityBasedProfile extends Profile {
   private static final long serialVersionUID = 1L;

   /** Profile categories, by name. */
   public enum ProfileCategoryEnum {
      REQUIREMENT
   }

   public CapabilityConstraints constraints;

   public CapabilityConstraints getConstraints() {
      return constraints;
   }
}
