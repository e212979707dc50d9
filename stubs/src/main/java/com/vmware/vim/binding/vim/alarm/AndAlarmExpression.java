/*
 * Replacement of the vendor library's vim AndAlarmExpression, written from this project's callers:
 * alarm conditions that must all hold.
 */
package com.vmware.vim.binding.vim.alarm;

public class AndAlarmExpression extends AlarmExpression {
   private static final long serialVersionUID = 1L;

   public AlarmExpression[] expression;

   public AlarmExpression[] getExpression() {
      return expression;
   }
}
