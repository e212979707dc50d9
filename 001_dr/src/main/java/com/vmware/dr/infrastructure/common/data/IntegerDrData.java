/*
 * Holds one int as protocol data, read and written through getValue and setValue. The no-argument
 * constructor leaves the value at 0 until setValue is called. toString prints the value as one
 * indented member line inside braces.
 */
package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * DrData wrapper for a single integer, beside its Boolean and String siblings of 003_dr.
 */
public class IntegerDrData implements DrData {

   public int getValue() {
      return _value;
   }
   public void setValue(int value) {
      _value = value;
   }

   public IntegerDrData() {
   }

   public IntegerDrData(int value) {
      _value = value;
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("IntegerDrData {");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_value = ", _value), false));
      sb.append("\n}");
      return sb.toString();
   }

   private int _value;
}
