/*
 * Replacement of the vendor library's KeyAnyValue, written from this project's callers: a key
 * with a value of any type, e.g. the arguments of a localizable message.
 */
package com.vmware.vim.binding.vmodl;

public class KeyAnyValue extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public Object value;

   public KeyAnyValue() {
   }

   public KeyAnyValue(String key, Object value) {
      this.key = key;
      this.value = value;
   }

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public Object getValue() {
      return value;
   }

   public void setValue(Object value) {
      this.value = value;
   }
}
