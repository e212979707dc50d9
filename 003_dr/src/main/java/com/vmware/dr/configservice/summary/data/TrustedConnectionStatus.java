/*
 * Lists three trust states. toString wraps the constant name in a labeled block, so name() gives
 * the bare value.
 */
package com.vmware.dr.configservice.summary.data;

import com.vmware.vim.vmomi.core.util.StringUtil;

public enum TrustedConnectionStatus {
   Trusted,
   NotTrusted,
   Unknown;

   @Override
   public String toString() {
       return "TrustedConnectionStatus {" +
                   StringUtil.indent("\nname=" + super.toString(), false) +
                   "\n" +
               "}";
   };
}
