/*
 * Request data for an appliance password change: a username plus the current and new passwords,
 * held in mutable fields filled through setters, with a toString that masks both passwords.
 */
package com.vmware.dr.configservice.password.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ChangeAppliancePasswordData implements DrData {
   private String _username;
   private String _currentPassword;
   private String _newPassword;

   public String getUsername() {
      return _username;
   }

   public void setUsername(String username) {
      this._username = username;
   }

   public String getCurrentPassword() {
      return _currentPassword;
   }

   public void setCurrentPassword(String currentPassword) {
      this._currentPassword = currentPassword;
   }

   public String getNewPassword() {
      return _newPassword;
   }

   public void setNewPassword(String newPassword) {
      this._newPassword = newPassword;
   }


   @Override
   public String toString() {
      // Both password lines print the literal "***" instead of the field values, so the text of
      // this object shows only the username; each member line starts with a newline and goes
      // through StringUtil.indent, and the closing brace sits on its own line.
      return "ChangeAppliancePasswordData {" +
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_username = ", _username)
               ,false) + "," +
               StringUtil.indent(
                     "\n" + StringUtils.toStringMemberObject("_currentPassword = ", "***")
               ,false) + "," +
               StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_newPassword = ", "***")
            ,false) +
            "\n}";
   }
}
