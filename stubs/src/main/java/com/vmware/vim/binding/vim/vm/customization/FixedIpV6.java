/*
 * Replacement of the vendor library's vim FixedIpV6, written from this project's callers: a fixed
 * IPv6 address and prefix.
 */
package com.vmware.vim.binding.vim.vm.customization;

public class FixedIpV6 extends IpV6Generator {
   private static final long serialVersionUID = 1L;

   public String ipAddress;
   public int subnetMask;

   public String getIpAddress() {
      return ipAddress;
   }

   public void setIpAddress(String ipAddress) {
      this.ipAddress = ipAddress;
   }

   public int getSubnetMask() {
      return subnetMask;
   }

   public void setSubnetMask(int subnetMask) {
      this.subnetMask = subnetMask;
   }
}
