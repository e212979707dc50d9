/*
 * Replacement of the vendor library's drConfig ConfigurationTaskInfo, written from this project's
 * callers: the progress and outcome of a long-running config service operation.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

import java.util.Calendar;

public class ConfigurationTaskInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** What a task does; type holds the constant's name. */
   public enum TaskType {
      configure, clearConfiguration, retrieveUpdate, installUpdate, generateLogBundle,
      retrieveSraImages
   }

   public String type;
   public Integer progress;
   public String currentOp;
   public boolean complete;
   public Object result;
   public Exception error;
   public Calendar startTime;
   public Calendar completeTime;
   public boolean cancelled;

   public ConfigurationTaskInfo() {
   }

   public boolean isComplete() {
      return complete;
   }

   public Integer getProgress() {
      return progress;
   }

   public Object getResult() {
      return result;
   }

   public Exception getError() {
      return error;
   }

   public boolean isCancelled() {
      return cancelled;
   }
}
