/*
 * Replacement of the vendor library's vim OptionValue, written from this project's callers: an
 * advanced setting, a key and its value.
 */
package com.vmware.vim.binding.vim.option;

import com.vmware.vim.binding.vmodl.DynamicData;

public class OptionValue extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public Object value;

   public String getKey() {
      return key;
   }

   public Object getValue() {
      return value;
   }
}
