/*
 * Holds a PSC endpoint's host, port and certificate thumbprint as a DrData payload, with plain
 * getters and setters and a toString that lists the three fields in declaration order.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class PscData implements DrData {
   private String _host;
   /**
    * A primitive int, so a port that was never set reads as 0 rather than null.
    */
   private int _port;
   private String _thumbprint;
   
   public String getHost() {
      return _host;
   }
   public void setHost(String host) {
      this._host = host;
   }
   public int getPort() {
      return _port;
   }
   public void setPort(int port) {
      this._port = port;
   }
   public String getThumbprint() {
      return _thumbprint;
   }
   public void setThumbprint(String thumbprint) {
      this._thumbprint = thumbprint;
   }
   
   /**
    * Every field is printed as stored; unlike the password fields of the request types, nothing
    * here is masked.
    */
   @Override
   public String toString() {
      return "PscData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_host = ", _host), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_port = ", _port), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ", _thumbprint), false) +
             "\n}";
   }
}
