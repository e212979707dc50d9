/*
 * Turns a ConfigurationTaskInfo binding object into a progress snapshot through fromVmodl, putting
 * defaults in place of missing values; the getters and setters only hold the result.
 */
package com.vmware.dr.configservice.configuration.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.ConfigurationTaskInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ConfigurationTaskData implements DrData {
   private int     _progress;
   private String  _currentOperation;
   private boolean _complete;

   public static ConfigurationTaskData fromVmodl(ConfigurationTaskInfo taskInfo) {
      ConfigurationTaskData data = new ConfigurationTaskData();
      if (taskInfo == null) {
         // No task info: report the task as complete.
         data.setProgress(100);
         // On this path _currentOperation stays null, while the path below never leaves it null,
         // so readers must handle both a null and an empty operation text.
         data.setComplete(true);
         return data;
      }

      // progress is compared to null, so it is a boxed value; the check keeps auto-unboxing from
      // throwing and turns an unknown progress into 0.
      data.setProgress((taskInfo.progress != null) ? taskInfo.progress : 0);
      // A missing operation becomes the empty string.
      data.setCurrentOperation((taskInfo.currentOp != null) ? taskInfo.currentOp : "");
      data.setComplete(taskInfo.complete);
      return data;
   }

   public int getProgress() {
      return _progress;
   }

   public void setProgress(int progress) {
      this._progress = progress;
   }

   public String getCurrentOperation() {
      return _currentOperation;
   }

   public void setCurrentOperation(String currentOperation) {
      this._currentOperation = currentOperation;
   }

   public boolean isComplete() {
      return _complete;
   }

   public void setComplete(boolean complete) {
      this._complete = complete;
   }

   @Override
   public String toString() {
      return "ConfigurationTaskData {" +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_progress = ",
                        _progress), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_currentOperation = ",
                        _currentOperation), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_complete = ",
                        _complete), false) + "\n}";
   }
}
