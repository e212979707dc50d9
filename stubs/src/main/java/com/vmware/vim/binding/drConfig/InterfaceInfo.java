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
}
