/*
 * Replacement of the vendor library's vim Description, written from this project's callers: a
 * label and summary of an object.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class Description extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String label;
   public String summary;

   public Description() {
   }

   public Description(String label, String summary) {
      this.label = label;
      this.summary = summary;
   }

   public String getLabel() {
      return label;
   }
}
