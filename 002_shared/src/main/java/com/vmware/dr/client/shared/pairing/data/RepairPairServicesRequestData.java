package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Holds the same site ids and PSC login as ProbeServicesRequestData. Here the fields are named
 * _host, _port and _thumbprint, and there is no SRM list or verified certificate list. Values are
 * stored unchecked, and _port stays 0 until set.
 */
public class RepairPairServicesRequestData implements DrData {
   // SSO id of the site the request is on
   private String _vcGuid;

   // SSO id of the site this request links to
   private String _pairVcGuid;

   // hostname of PSC of the site this request links to
   private String _host;

   // port number for _host
   private int _port;

   // certificate thumbprint of PSC of the site this request links to
   private String _thumbprint;

   // username for PSC connection
   private String _username;

   // password for PSC connection
   private String _password;

   public String getVcGuid() {
      return _vcGuid;
   }
   public void setVcGuid(String guid) {
      this._vcGuid = guid;
   }
   public String getPairVcGuid() {
      return _pairVcGuid;
   }
   public void setPairVcGuid(String pairVcGuid) {
      this._pairVcGuid = pairVcGuid;
   }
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

   /**
    * The password is replaced by the fixed text "***" so its value never appears in the output.
    * _username is printed in full.
    */
   @Override
   public String toString() {
      return "RepairPairServicesRequestData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairVcGuid = ", _pairVcGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_host = ", _host), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_port = ", _port), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ", _thumbprint), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_username = ", _username), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_password = ", "***"), false) +
             "\n}";
   }
}
