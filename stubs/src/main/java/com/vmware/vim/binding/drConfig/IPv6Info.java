/*
 * Replacement of the vendor library's drConfig IPv6Info, written from this project's callers:
 * the IPv6 settings of one interface.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * Holds one interface's IPv6 settings in public fields with getters and setters, except
 * interfaceName, which has a setter but no getter.
 */
public class IPv6Info extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String interfaceName;
   public boolean dhcp;
   public boolean autoconf;
   public IPv6Address[] addresses;
   public String defaultGateway;

   public IPv6Info() {
   }

   public void setInterfaceName(String interfaceName) {
      this.interfaceName = interfaceName;
   }

   public boolean isDhcp() {
      return dhcp;
   }

   public void setDhcp(boolean dhcp) {
      this.dhcp = dhcp;
   }

   public boolean isAutoconf() {
      return autoconf;
   }

   public void setAutoconf(boolean autoconf) {
      this.autoconf = autoconf;
   }

   public IPv6Address[] getAddresses() {
      return addresses;
   }

   public void setAddresses(IPv6Address[] addresses) {
      this.addresses = addresses;
   }

   public String getDefaultGateway() {
      return defaultGateway;
   }

   public void setDefaultGateway(String defaultGateway) {
      this.defaultGateway = defaultGateway;
   }
}
