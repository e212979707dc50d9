/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.storage.ArrayInfo,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.storage;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * An array's key and name with its peer arrays' keys; accessors only touch public fields.
 */
public class ArrayInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public String name;
   public PeerArrayInfo[] peerArray;

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public PeerArrayInfo[] getPeerArray() {
      return peerArray;
   }

   public static class PeerArrayInfo extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String key;

      public String getKey() {
         return key;
      }

      public void setKey(String key) {
         this.key = key;
      }
   }
}
