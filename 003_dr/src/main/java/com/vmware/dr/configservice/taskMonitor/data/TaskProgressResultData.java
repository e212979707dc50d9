/*
 * Holds a snapshot of a task's state for the client: an integer progress, a done flag, an optional
 * fault, and the task result. ConfigureTaskHandler fills it and calls either setResult or
 * setAdditionalData, never both, so at most one of those two fields is non-null. A managed object
 * reference result goes to the typed field and any other value goes to the generic one.
 */
package com.vmware.dr.configservice.taskMonitor.data;

import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrFault;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class TaskProgressResultData implements DrData {
   /**
    * Defaults to 0 when unset, and the handler also maps a missing task progress to 0.
    */
   private int _progress;
   private boolean _done;
   private MoRefData _result;
   private Object _additionalData;
   /**
    * Stays null when the task recorded no exception.
    */
   private DrFault _error;

   public int getProgress() {
      return _progress;
   }

   public void setProgress(int progress) {
      this._progress = progress;
   }

   public boolean isDone() {
      return _done;
   }

   public void setDone(boolean done) {
      this._done = done;
   }

   public DrFault getError() {
      return _error;
   }

   public void setError(DrFault error) {
      this._error = error;
   }

   public MoRefData getResult() {
      return _result;
   }

   public void setResult(MoRefData result) {
      this._result = result;
   }

   public Object getAdditionalData() {
      return _additionalData;
   }

   public void setAdditionalData(Object additionalData) {
      this._additionalData = additionalData;
   }

   @Override
   public String toString() {
      // Lists all five fields in declaration order, each passed through toStringMemberObject
      // inside an indented block, and joins them with commas.
      return "TaskProgressResultData {"
            + StringUtil.indent("\n" +
                  StringUtils.toStringMemberObject("_progress = ", _progress),
                  false)
            + ","
            + StringUtil.indent("\n" +
                  StringUtils.toStringMemberObject("_done = ", _done),
                  false)
            + ","
            + StringUtil.indent("\n" +
                  StringUtils.toStringMemberObject("_result = ", _result),
                  false)
            + ","
            + StringUtil.indent("\n" +
                  StringUtils.toStringMemberObject("_additionalData = ", _additionalData),
                  false)
            + ","
            + StringUtil.indent("\n" +
                  StringUtils.toStringMemberObject("_error = ", _error),
                  false)
            + "\n}";

   }

}
