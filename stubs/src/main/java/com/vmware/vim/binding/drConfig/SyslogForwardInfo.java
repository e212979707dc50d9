/*
 * Replacement of the vendor library's drConfig SyslogForwardInfo, written from this project's callers:
 * one remote syslog server the appliance forwards to.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SyslogForwardInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String host;
   public int port;
   public String protocol;

   public SyslogForwardInfo() {
   }

   public void setHost(String host) {
      this.host = host;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public String getProtocol() {
      return protocol;
   }

   public void setProtocol(String protocol) {
      this.protocol = protocol;
   }
}
