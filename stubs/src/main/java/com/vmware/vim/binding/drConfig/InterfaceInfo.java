/*
 * Replacement of the vendor library's drConfig InterfaceInfo, written from this project's callers:
 * one network interface of the appliance.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class InterfaceInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public String mac;
   public String interfaceStatus;
   public IPv4Info ipv4;
   public IPv6Info ipv6;

   public InterfaceInfo() {
   }

   public String getName() {
      return name;
   }

   public String getMac() {
      return mac;
   }

   public String getInterfaceStatus() {
      return interfaceStatus;
   }

   public IPv4Info getIpv4() {
      return ipv4;
   }

   public void setIpv4(IPv4Info ipv4) {
      this.ipv4 = ipv4;
   }

   public IPv6Info getIpv6() {
      return ipv6;
   }

   public void setIpv6(IPv6Info ipv6) {
      this.ipv6 = ipv6;
   }
}
