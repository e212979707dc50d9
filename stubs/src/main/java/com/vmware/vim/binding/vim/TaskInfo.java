/*
 * Replacement of the vendor library's vim TaskInfo, written from this project's callers: the state
 * of a server task (what, on which entity, by whom, progress, times, result or error).
 */
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.LocalizableMessage;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Calendar;

public class TaskInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** States of a task. */
   public enum State {
      queued,
      running,
      success,
      error
   }

   public String key;
   public ManagedObjectReference task;
   public LocalizableMessage description;
   public String descriptionId;
   public ManagedObjectReference entity;
   public String entityName;
   public State state;
   public boolean cancelled;
   public Exception error;
   public Object result;
   public Integer progress;
   public TaskReason reason;
   public Calendar queueTime;
   public Calendar startTime;
   public Calendar completeTime;
   /** The name of the data type the server reported the info as. */
   public String dynamicType;

   public String getKey() {
      return key;
   }

   public ManagedObjectReference getTask() {
      return task;
   }

   public LocalizableMessage getDescription() {
      return description;
   }

   public String getDescriptionId() {
      return descriptionId;
   }

   public ManagedObjectReference getEntity() {
      return entity;
   }

   public String getEntityName() {
      return entityName;
   }

   public State getState() {
      return state;
   }

   public boolean isCancelled() {
      return cancelled;
   }

   public Exception getError() {
      return error;
   }

   public void setError(Exception error) {
      this.error = error;
   }

   public Object getResult() {
      return result;
   }

   public Integer getProgress() {
      return progress;
   }

   public TaskReason getReason() {
      return reason;
   }

   public Calendar getQueueTime() {
      return queueTime;
   }

   public Calendar getStartTime() {
      return startTime;
   }

   public Calendar getCompleteTime() {
      return completeTime;
   }

   public String getDynamicType() {
      return dynamicType;
   }
}
