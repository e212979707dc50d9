/*
 * Replacement of the vendor library's vim FixedIp, written from this project's callers: a fixed
 * IPv4 address.
 */
package com.vmware.vim.binding.vim.vm.customization;

public class FixedIp extends IpGenerator {
   private static final long serialVersionUID = 1L;

   public String ipAddress;

   public FixedIp() {
   }

   public FixedIp(String ipAddress) {
      this.ipAddress = ipAddress;
   }

   public String getIpAddress() {
      return ipAddress;
   }

   public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }
}
