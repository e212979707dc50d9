/*
 * Replacement of the vendor library's drConfig IPv6Info, written from this project's callers:
 * the IPv6 settings of one interface.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class IPv6Info extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String interfaceName;
   public boolean dhcp;
   public boolean autoconf;
   public IPv6Address[] addresses;
   public String defaultGateway;

   public IPv6Info() {
   }
}
