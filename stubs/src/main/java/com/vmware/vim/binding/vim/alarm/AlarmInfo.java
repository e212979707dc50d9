/*
 * Replacement of the vendor library's vim AlarmInfo, written from this project's callers: the
 * definition of an alarm.
 */
package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vmodl.DynamicData;

public class AlarmInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public AlarmExpression expression;

   public AlarmExpression getExpression() {
      return expression;
   }
}
