/*
 * Carries a list of syslog forwarding info entries as a DrData payload, with a toString that
 * prints the list inside a labelled, indented block.
 */
package com.vmware.dr.configservice.syslog.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class SyslogUpdateData implements DrData {
   /**
    * Null until setInfos is called, since nothing here creates a default list.
    */
   private DrDataList<SyslogForwardingInfoData> _infos;

   public DrDataList<SyslogForwardingInfoData> getInfos() {
      return _infos;
   }

   public void setInfos(DrDataList<SyslogForwardingInfoData> infos) {
      _infos = infos;
   }

   @Override
   public String toString() {
      return "SyslogUpdateData {"
            + StringUtil.indent("\n" +
                  StringUtils.toStringMemberObject("_infos = ", _infos), false)
            + "\n}";
   }
}
