/*
 * Lists the outcomes of checking whether a host can be reached; toString wraps the constant name
 * in a block.
 */
package com.vmware.dr.configservice.syslog.data;

import com.vmware.vim.vmomi.core.util.StringUtil;

public enum HostReachability {
   UNCHECKED,
   REACHABLE,
   UNREACHABLE,
   ERROR;

   @Override
   public String toString() {
      return "HostReachability {"
            + StringUtil.indent("\nname=" + super.toString(), false)
            + "\n}";
   }

}
