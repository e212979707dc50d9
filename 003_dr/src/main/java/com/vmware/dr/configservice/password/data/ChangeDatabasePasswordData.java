/*
 * Request data for a database password change, carrying the current and new passwords in mutable
 * fields whose toString output never contains either value.
 */
package com.vmware.dr.configservice.password.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ChangeDatabasePasswordData implements DrData {
   private String _currentPassword;
   private String _newPassword;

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
      // Each member line passes the literal "***" rather than the field, so neither password
      // appears in the text; the two lines are joined by a comma.
      return "ChangeDatabasePasswordData {" +
            StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_currentPassword = ", "***")
                  ,false) + "," +
            StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_newPassword = ", "***")
                  ,false) +
            "\n}";
   }
}
