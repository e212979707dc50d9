/*
 * Replacement of the vendor library's drConfig IPv4Info, written from this project's callers:
 * the IPv4 settings of one interface.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * Holds one interface's IPv4 mode, address, prefix and gateway; mode is a plain String rather than
 * IPv4Mode, and prefix may be null.
 */
public class IPv4Info extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String interfaceName;
   public String mode;
   public String address;
   public Integer prefix;
   public String defaultGateway;

   public IPv4Info() {
   }

   public void setInterfaceName(String interfaceName) {
      this.interfaceName = interfaceName;
   }

   public String getMode() {
      return mode;
   }

   public void setMode(String mode) {
      this.mode = mode;
   }

   public String getAddress() {
      return address;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public Integer getPrefix() {
      return prefix;
   }

   public void setPrefix(Integer prefix) {
      this.prefix = prefix;
   }

   public String getDefaultGateway() {
      return defaultGateway;
   }

   public void setDefaultGateway(String defaultGateway) {
      this.defaultGateway = defaultGateway;
   }
}
