/*
 * Wraps a single primitive boolean as DrData so it can travel as a request input or output; the
 * no-argument constructor leaves the value false.
 */
package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class BooleanDrData implements DrData {

   public boolean getValue() {
      return _value;
   }
   public void setValue(boolean value) {
      _value = value;
   }

   public BooleanDrData() {
   }

   public BooleanDrData(boolean value) {
      _value = value;
   }

   /**
    * Renders a braced block with the one field on its own labelled line.
    */
   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("BooleanDrData {");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_value = ", _value), false));
      sb.append("\n}");
      return sb.toString();
   }

   private boolean _value;
}
