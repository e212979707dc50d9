/*
 * Replacement of the vendor library's vim OrAlarmExpression, written from this project's callers:
 * alarm conditions of which one must hold.
 */
package com.vmware.vim.binding.vim.alarm;

public class OrAlarmExpression extends AlarmExpression {
   private static final long serialVersionUID = 1L;

   public AlarmExpression[] expression;

   public AlarmExpression[] getExpression() {
      return expression;
   }
}
