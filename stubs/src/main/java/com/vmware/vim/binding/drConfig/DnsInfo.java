/*
 * Replacement of the vendor library's drConfig DnsInfo, written from this project's callers:
 * the appliance DNS settings.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * Holds DNS mode, host name, servers and search path as public fields; searchPath has no accessor.
 */
public class DnsInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String dnsMode;
   public String hostname;
   public String[] servers;
   public String[] searchPath;

   public DnsInfo() {
   }

   public String getDnsMode() {
      return dnsMode;
   }

   public void setDnsMode(String dnsMode) {
      this.dnsMode = dnsMode;
   }

   public String getHostname() {
      return hostname;
   }

   public void setHostname(String hostname) {
      this.hostname = hostname;
   }

   public String[] getServers() {
      return servers;
   }

   public void setServers(String[] servers) {
      this.servers = servers;
   }
}
