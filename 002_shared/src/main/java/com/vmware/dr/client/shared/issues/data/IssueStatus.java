/*
 * Names the two severities an issue can carry. The constants are lower case, which
 * IssuesUtils.getIssueStatus relies on when it lower-cases input before valueOf; toString wraps
 * the name in an indented block.
 */
package com.vmware.dr.client.shared.issues.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public enum IssueStatus implements DrData {
   warning,
   error;

   @Override
   public String toString() {
      StringBuilder buffer = new StringBuilder("IssueStatus {");
      // super.toString() gives the bare constant name, because Enum.toString returns name() unless
      // overridden.
      buffer.append(StringUtil.indent("\nname=" + super.toString(), false));
      buffer.append("\n}");
      return buffer.toString();
   }

}
