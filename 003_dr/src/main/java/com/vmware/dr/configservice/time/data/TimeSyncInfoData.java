package com.vmware.dr.configservice.time.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.TimeSyncInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

import org.apache.commons.lang.Validate;

/**
 * Data object to hold time sync information provided by ConfigurationManager.
 */
public class TimeSyncInfoData implements DrData {

   /**
    * Time Sync mode that requires NTP servers.
    */
   private static final String NTP_MODE = "NTP";

   /**
    * The Time Sync Mode.
    */
   private String _timeSyncMode;

   /**
    * List of NTP servers.
    */
   private String[] _ntpServers;

   /**
    * Convert the VMODL type to a DR Data type.
    */
   public static TimeSyncInfoData fromVmodl(TimeSyncInfo timeSyncInfo) {
      TimeSyncInfoData syncInfoData = new TimeSyncInfoData();
      syncInfoData.setTimeSyncMode(timeSyncInfo.timeSyncMode);
      // The array reference is stored as is, so later changes to the source array show through
      // here.
      syncInfoData.setNtpServers(timeSyncInfo.ntpServers);
      return syncInfoData;
   }

   @Override
   public void validate() {
      // Only NTP mode needs servers. The match is case-sensitive, so "ntp" skips the check, and a
      // null mode throws NullPointerException. Validate.notEmpty rejects both a null and a
      // zero-length server array with IllegalArgumentException.
      if (_timeSyncMode.equals(NTP_MODE)) {
         Validate.notEmpty(_ntpServers);
      }
   }

   // Getters
   public String getTimeSyncMode() {
      return _timeSyncMode;
   }

   public String[] getNtpServers() {
      return _ntpServers;
   }

   // Setters
   public void setTimeSyncMode(String timeSyncMode) {
      _timeSyncMode = timeSyncMode;
   }

   public void setNtpServers(String[] ntpServers) {
      _ntpServers = ntpServers;
   }

   @Override
   public String toString() {
      return "TimeSyncInfoData {"
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_timeSyncMode = ", this._timeSyncMode), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_ntpServers = ", this._ntpServers), false)
            + "\n}";
   }
}
