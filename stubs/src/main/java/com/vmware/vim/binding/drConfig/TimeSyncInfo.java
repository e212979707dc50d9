/*
 * Replacement of the vendor library's drConfig TimeSyncInfo, written from this project's callers:
 * how the appliance keeps its time (host or NTP) and the NTP servers.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class TimeSyncInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String timeSyncMode;
   public String[] ntpServers;

   public TimeSyncInfo() {
   }

   public TimeSyncInfo(String timeSyncMode, String[] ntpServers) {
      this.timeSyncMode = timeSyncMode;
      this.ntpServers = ntpServers;
   }

   public void setTimeSyncMode(String timeSyncMode) {
      this.timeSyncMode = timeSyncMode;
   }

   public void setNtpServers(String[] ntpServers) {
      this.ntpServers = ntpServers;
   }
}
