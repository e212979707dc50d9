/*
 * Replacement of the vendor library's pbm VaioDataServiceInfo, written from this project's
 * callers: the line of service of I/O filter data services.
 */
package com.vmware.vim.binding.pbm.capability.provider;

public class VaioDataServiceInfo extends LineOfServiceInfo {
   private static final long serialVersionUID = 1L;
}
