/*
 * Replacement of the vendor library's vim AlarmManager, written from this project's callers: the
 * vCenter alarms, whose status can be set.
 */
package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vmodl.ManagedObject;

public interface AlarmManager extends ManagedObject {
}
