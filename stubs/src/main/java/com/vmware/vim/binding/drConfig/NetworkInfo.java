/*
 * Replacement of the vendor library's drConfig NetworkInfo, written from this project's callers:
 * the appliance DNS and interface settings.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class NetworkInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public DnsInfo dns;
   public InterfaceInfo[] interfaces;

   public NetworkInfo() {
   }

   public DnsInfo getDns() {
      return dns;
   }

   public void setDns(DnsInfo dns) {
      this.dns = dns;
   }

   public InterfaceInfo[] getInterfaces() {
      return interfaces;
   }
}
