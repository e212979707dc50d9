package com.vmware.dr.configservice.login.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Input of a login: the username and password to send to the config service. The password is
 * never printed.
 */
public class Credentials implements DrData {
   private String _username;
   private String _password;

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
      return "Credentials {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_username = ", _username), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_password = ", "***"), false) +
            "\n}";
   }
}
