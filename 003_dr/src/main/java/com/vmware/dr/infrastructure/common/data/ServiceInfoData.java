/*
 * Describes one service as DrData: an identifier, a display name, a startup type string, a
 * running-state label and a boolean running flag. All five values are plain properties with no
 * validation or normalisation. They are filled either through the five-argument constructor or
 * through the setters.
 */
package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ServiceInfoData implements DrData {
   /**
    * Leaves every string null and the running flag false.
    */
   public ServiceInfoData() {
   }

   /**
    * Arguments are stored in the order given. The label and the flag are separate inputs, so a
    * caller can pass a label that disagrees with isRunning.
    */
   public ServiceInfoData(String serviceId, String name, String startupType, String runningStateLabel,
         boolean isRunning) {
      _serviceId = serviceId;
      _name = name;
      _startupType = startupType;
      _runningStateLabel = runningStateLabel;
      _isRunning = isRunning;
   }

   public String getServiceId() {
      return _serviceId;
   }
   public void setServiceId(String serviceId) {
      _serviceId = serviceId;
   }

   public String getName() {
      return _name;
   }
   public void setName(String name) {
      _name = name;
   }

   public String getStartupType() {
      return _startupType;
   }
   public void setStartupType(String startupType) {
      _startupType = startupType;
   }

   public String getRunningStateLabel() {
      return _runningStateLabel;
   }
   public void setRunningStateLabel(String runningStateLabel) {
      _runningStateLabel = runningStateLabel;
   }

   public boolean getIsRunning() {
      return _isRunning;
   }
   /**
    * Changing the flag does not update the label, and changing the label does not update the flag,
    * so the two must be set together to stay consistent.
    */
   public void setIsRunning(boolean isRunning) {
      _isRunning = isRunning;
   }

   /**
    * Lists all five fields, including the primitive flag, each on a labelled line.
    */
   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("ServiceInfoData {");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_serviceId = ", _serviceId), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", _name), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_startupType = ", _startupType), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_runningStateLabel = ", _runningStateLabel), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_isRunning = ", _isRunning), false));
      sb.append("\n}");
      return sb.toString();
   }

   private String _serviceId;
   private String _name;
   private String _startupType;
   private String _runningStateLabel;
   private boolean _isRunning;
}
