/*
 * Replacement of the vendor library's drConfig IPv6Address, written from this project's callers:
 * one IPv6 address with its prefix length.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class IPv6Address extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String address;
   public int prefix;

   public IPv6Address() {
   }

   public String getAddress() {
      return address;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public int getPrefix() {
      return prefix;
   }

   public void setPrefix(int prefix) {
      this.prefix = prefix;
   }
}
