/*
 * Replacement of the vendor library type com.vmware.vim.binding.dr.recovery.RecoveryResult,
 * written from this project's callers: only the members the project uses.
 */
package com.vmware.vim.binding.dr.recovery;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.MethodFault;
import java.util.Calendar;

public class RecoveryResult extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String planName;
   public String user;
   public RecoveryPlan.RecoveryMode operation;
   public Calendar startTime;
   public Calendar stopTime;
   public ResultState resultState;
   public int errorCount;
   public int warningCount;
   public Long runKey;
   public MethodFault[] errors;
   public MethodFault[] warnings;

   public String getPlanName() {
      return planName;
   }

   public String getUser() {
      return user;
   }

   public RecoveryPlan.RecoveryMode getOperation() {
      return operation;
   }

   public Calendar getStartTime() {
      return startTime;
   }

   public Calendar getStopTime() {
      return stopTime;
   }

   public ResultState getResultState() {
      return resultState;
   }

   public int getErrorCount() {
      return errorCount;
   }

   public int getWarningCount() {
      return warningCount;
   }

   public Long getRunKey() {
      return runKey;
   }

   public MethodFault[] getErrors() {
      return errors;
   }

   public void setErrors(MethodFault[] errors) {
      this.errors = errors;
   }

   public MethodFault[] getWarnings() {
      return warnings;
   }

   public void setWarnings(MethodFault[] warnings) {
      this.warnings = warnings;
   }

   public enum ResultState {
      success, warnings, errors, cancelled;
   }
}
