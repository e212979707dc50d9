/*
 * Replacement of the vendor library's vim EventAlarmExpression, written from this project's
 * callers: an alarm condition on an event type.
 */
package com.vmware.vim.binding.vim.alarm;

public class EventAlarmExpression extends AlarmExpression {
   private static final long serialVersionUID = 1L;

   public String eventTypeId;

   public String getEventTypeId() {
      return eventTypeId;
   }
}
