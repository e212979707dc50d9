/*
 * Holds one snapshot of a task as a plain mutable bean: a progress number, a done flag, an
 * optional managed-object result, an untyped extra payload and an optional fault. The setters do
 * no validation, so progress is not clamped to a range and nothing here keeps the done flag, the
 * error and the result consistent with each other.
 */
package com.vmware.dr.client.shared.taskMonitor.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * DTO for task progress
 */
public class TaskProgressResultData implements DrData {

   private int _progress;
   private boolean _done;
   private MoRefData _result;
   /**
    * Typed as Object because its content depends on the task; TaskResultModifier may replace it,
    * for example turning an array into a list of faults, or clear it to null.
    */
   private Object _additionalData;
   private DrFault _error;

   /**
    * Progress percentage
    */
   public int getProgress() {
      return _progress;
   }

   public void setProgress(int progress) {
      _progress = progress;
   }

   /**
    * whether the task finished
    */
   public boolean isDone() {
      return _done;
   }

   public void setDone(boolean done) {
      _done = done;
   }

   /**
    * Exception (if it occurred) or null if the task didn't failed
    */
   public DrFault getError() {
      return _error;
   }

   public void setError(DrFault error) {
      _error = error;
   }

   /**
    * Task result as returned by the requested method
    * null is the task didn't finished or in case of void
    */
   public MoRefData getResult() {
      return _result;
   }

   public void setResult(MoRefData result) {
      _result = result;
   }

   /**
    * Addition result data
    */
   public Object getAdditionalData() {
      return _additionalData;
   }

   public void setAdditionalData(Object additionalData) {
      _additionalData = additionalData;
   }

   @Override
   public String toString() {
      // Puts every field on its own line after a newline, indented by StringUtil.indent and
      // prefixed with the field name, inside braces after the class name; the output therefore
      // spans several lines.
      return "TaskProgressResultData "
            + "{"
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_progress = ", _progress), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_done = ", _done), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_result = ", _result), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_additionalData = ", _additionalData), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_error = ", _error), false)
            + "\n}";
   }
}
