/*
 * Replacement of the vendor library's vim IpV6Generator, written from this project's callers: the
 * base of the ways an IPv6 address is given.
 */
package com.vmware.vim.binding.vim.vm.customization;

import com.vmware.vim.binding.vmodl.DynamicData;

public class IpV6Generator extends DynamicData {
   private static final long serialVersionUID = 1L;
}
