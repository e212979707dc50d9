/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.LocalizedText,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;

public class LocalizedText extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public String text;

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }
}
