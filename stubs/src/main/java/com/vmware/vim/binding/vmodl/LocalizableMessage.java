/*
 * Replacement of the vendor library's LocalizableMessage, written from this project's callers: a
 * message key with its arguments and the server's rendering of it.
 */
package com.vmware.vim.binding.vmodl;

public class LocalizableMessage extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public KeyAnyValue[] arg;
   public String message;

   public LocalizableMessage() {
   }

   public LocalizableMessage(String key, KeyAnyValue[] arg, String message) {
      this.key = key;
      this.arg = arg;
      this.message = message;
   }

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public KeyAnyValue[] getArg() {
      return arg;
   }

   public void setArg(KeyAnyValue[] arg) {
      this.arg = arg;
   }

   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message;
   }
}
