/*
 * Replacement of the vendor library's vim ManagedEntity, written from this project's callers: the
 * base of the vCenter inventory objects, with their overall status values and triggered alarms.
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ManagedEntity extends ManagedObject {
   /** Overall status of an entity or an alarm. */
   enum Status {
      gray,
      green,
      yellow,
      red
   }

   void getName(Future<String> result);

   /** The folder or entity that holds this one. */
   void getParent(Future<com.vmware.vim.binding.vmodl.ManagedObjectReference> result);

   void getTriggeredAlarmState(Future<com.vmware.vim.binding.vim.alarm.AlarmState[]> result);
}
