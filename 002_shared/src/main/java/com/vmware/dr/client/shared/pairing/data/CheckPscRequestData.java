/*
 * Carries the host, port, thumbprint, user name and password of one PSC credential check as plain
 * get and set properties, which the credential check handler reads. toString prints each listed
 * member on its own indented line, with commas between the lines and the closing brace on a line
 * of its own.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Asks to check the credentials of a user on the PSC (lookup service) at _host and _port, whose
 * certificate is expected to have _thumbprint. The password is not printed in toString.
 */
public class CheckPscRequestData implements DrData {
   private String _host;
   /**
    * The port is an int, so one that was never set reads as 0.
    */
   private int _port;
   private String _thumbprint;
   private String _username;
   private String _password;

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
   public String getUsername() {
      return _username;
   }
   public void setUsername(String username) {
      this._username = username;
   }
   public String getPassword() {
      return _password;
   }
   public void setPassword(String password) {
      this._password = password;
   }

   @Override
   public String toString() {
      // Each member is passed through toStringMemberObject and then indented, so nested values
      // keep their own line breaks under the member's name.
      return "CheckPscRequestData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_host = ", _host), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_port = ", _port), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ", _thumbprint), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_username = ", _username), false) +
             "\n}";
   }
}
