/*
 * Replacement of the vendor library's vim AlarmExpression, written from this project's callers:
 * the base of the conditions an alarm triggers on.
 */
package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vmodl.DynamicData;

public class AlarmExpression extends DynamicData {
   private static final long serialVersionUID = 1L;
}
