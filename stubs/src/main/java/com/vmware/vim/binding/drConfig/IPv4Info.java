/*
 * Replacement of the vendor library's drConfig IPv4Info, written from this project's callers:
 * the IPv4 settings of one interface.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class IPv4Info extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String interfaceName;
   public String mode;
   public String address;
   public Integer prefix;
   public String defaultGateway;

   public IPv4Info() {
   }
}
