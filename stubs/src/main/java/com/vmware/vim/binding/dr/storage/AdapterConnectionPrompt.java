/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.AdapterConnectionPrompt,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * Prompts for one adapter connection: a keyed name, keyed address and opaque prompts, and plain
 * username and password prompts; accessors only touch public fields.
 */
public class AdapterConnectionPrompt extends DynamicData {
   private static final long serialVersionUID = 1L;

   public KeyedPrompt name;
   public KeyedPrompt[] address;
   public OpaquePrompt[] opaque;
   public Prompt username;
   public Prompt password;

   public KeyedPrompt getName() {
      return name;
   }

   public void setName(KeyedPrompt name) {
      this.name = name;
   }

   public KeyedPrompt[] getAddress() {
      return address;
   }

   public Prompt getUsername() {
      return username;
   }

   public Prompt getPassword() {
      return password;
   }

   public static class Prompt extends DynamicData {
      private static final long serialVersionUID = 1L;

      public LocalizedText name;
      public LocalizedText hint;

      public LocalizedText getName() {
         return name;
      }

      public void setName(LocalizedText name) {
         this.name = name;
      }
   }

   public static class KeyedPrompt extends Prompt {
      private static final long serialVersionUID = 1L;

      public String key;

      public String getKey() {
         return key;
      }

      public void setKey(String key) {
         this.key = key;
      }
   }

   public static class OpaquePrompt extends KeyedPrompt {
      private static final long serialVersionUID = 1L;

      public boolean optional;

      public boolean isOptional() {
         return optional;
      }
   }
}
