/*
 * Replacement of the vendor library's drConfig IPv4Mode, written from this project's callers: how
 * an interface gets its IPv4 address; IPv4Info.mode holds the constant's name.
 */
package com.vmware.vim.binding.drConfig;

public enum IPv4Mode {
   UNCONFIGURED, STATICMODE, DHCP
}
