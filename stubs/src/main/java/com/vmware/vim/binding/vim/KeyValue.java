/*
 * Replacement of the vendor library's vim KeyValue, written from this project's callers: a key and
 * its value.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

public class KeyValue extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public String value;

   public KeyValue() {
   }

   public KeyValue(String key, String value) {
      this.key = key;
      this.value = value;
   }

   public String getKey() {
      return key;
   }

   public String getValue() {
      return value;
   }
}
