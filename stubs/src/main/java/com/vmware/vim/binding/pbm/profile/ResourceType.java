/*
 * Replacement of the vendor library's pbm ResourceType, written from this project's callers: the
 * kind of resource policies are queried for, by name.
 */
package com.vmware.vim.binding.pbm.profile;

import com.vmware.vim.binding.vmodl.DynamicData;

public class ResourceType extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String resourceType;

   public ResourceType() {
   }

   public ResourceType(String resourceType) {
      this.resourceType = resourceType;
   }
}
