/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.AdapterConnectionSpec,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;

public class AdapterConnectionSpec extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public com.vmware.vim.binding.vim.KeyValue[] address;
   public com.vmware.vim.binding.vim.KeyValue[] opaque;
   public String username;
   public String password;

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public com.vmware.vim.binding.vim.KeyValue[] getAddress() {
      return address;
   }

   public String getUsername() {
      return username;
   }

   public String getPassword() {
      return password;
   }
}
