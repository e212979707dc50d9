/*
 * Wraps one String as DrData so plain text can be passed as handler input or output; the value may
 * be null, which is also what the no-argument constructor leaves.
 */
package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class StringDrData implements DrData {

   public String getValue() {
      return _value;
   }

   public void setValue(String value) {
      _value = value;
   }

   public StringDrData() {
   }

   public StringDrData(String value) {
      _value = value;
   }

   /**
    * Shows the single value in a braced block.
    */
   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("StringDrData {");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_value = ", _value), false));
      sb.append("\n}");
      return sb.toString();
   }

   private String _value;
}
