/*
 * Replacement of the vendor library's dataservice tagging CategoryInfo, written from this project's
 * callers: the name of a tag category.
 */
package com.vmware.vim.binding.dataservice.tagging;

import com.vmware.vim.binding.vmodl.DynamicData;

public class CategoryInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;

   public String getName() {
      return name;
   }
}
