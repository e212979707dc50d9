/*
 * Replacement of the vendor library's vim AlarmManager, written from this project's callers: the
 * vCenter alarms, whose status can be set.
 */
package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.Future;

public interface AlarmManager extends ManagedObject {
   void acknowledgeAlarm(ManagedObjectReference alarm, ManagedObjectReference entity,
         Future<Void> result);

   void setAlarmStatus(ManagedObjectReference alarm, ManagedObjectReference entity,
         ManagedEntity.Status status, Future<Void> result);
}
