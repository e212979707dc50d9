/*
 * Replacement of the vendor library's vim AlarmState, written from this project's callers: a
 * triggered alarm on an entity.
 */
package com.vmware.vim.binding.vim.alarm;

import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import java.util.Calendar;

public class AlarmState extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public ManagedObjectReference entity;
   public ManagedObjectReference alarm;
   public ManagedEntity.Status overallStatus;
   public Calendar time;
   public Boolean acknowledged;
   public String acknowledgedByUser;
   public Calendar acknowledgedTime;
}
