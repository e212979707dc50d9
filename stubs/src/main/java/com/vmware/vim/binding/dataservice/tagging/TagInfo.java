/*
 * Replacement of the vendor library's dataservice tagging TagInfo, written from this project's
 * callers: the name of a tag.
 */
package com.vmware.vim.binding.dataservice.tagging;

import com.vmware.vim.binding.vmodl.DynamicData;

public class TagInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;

   public String getName() {
      return name;
   }
}
