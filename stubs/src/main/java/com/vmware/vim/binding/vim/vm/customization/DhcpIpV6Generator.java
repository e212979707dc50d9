/*
 * Replacement of the vendor library's vim DhcpIpV6Generator, written from this project's callers:
 * an IPv6 address given by DHCP.
 */
package com.vmware.vim.binding.vim.vm.customization;

public class DhcpIpV6Generator extends IpV6Generator {
   private static final long serialVersionUID = 1L;
}
