/*
 * Replacement of the vendor library's vim DhcpIpGenerator, written from this project's callers: an
 * IPv4 address given by DHCP.
 */
package com.vmware.vim.binding.vim.vm.customization;

public class DhcpIpGenerator extends IpGenerator {
   private static final long serialVersionUID = 1L;
}
