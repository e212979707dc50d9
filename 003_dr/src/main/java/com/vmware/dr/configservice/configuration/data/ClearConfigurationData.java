/*
 * Carries the inputs for clearing a configuration: connection details, admin user and password,
 * and whether to delete SRM data. Callers fill the fields through the setters and then call
 * toVmodl, which builds a ConfigurationSpec binding object and hands the nested connection to
 * ConnectionSpecData.toVmodl. toString writes the same fields for logging but masks the password.
 */
package com.vmware.dr.configservice.configuration.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ClearConfigurationData implements DrData {
   private ConnectionSpecData _connection;
   private String             _adminUser;
   private String             _adminPassword;
   private boolean            _deleteSrmData;

   public ConnectionSpecData getConnection() {
      return _connection;
   }

   public void setConnection(ConnectionSpecData connection) {
      _connection = connection;
   }

   public String getAdminUser() {
      return _adminUser;
   }

   public void setAdminUser(String adminUser) {
      this._adminUser = adminUser;
   }

   public String getAdminPassword() {
      return _adminPassword;
   }

   public void setAdminPassword(String adminPassword) {
      this._adminPassword = adminPassword;
   }

   public boolean isDeleteSrmData() {
      return _deleteSrmData;
   }

   public void setDeleteSrmData(boolean deleteSrmData) {
      this._deleteSrmData = deleteSrmData;
   }

   /**
    * Builds a new spec on every call and copies the fields by reference, with the password going
    * in as plain text. _connection must be set beforehand, because it is dereferenced without a
    * null check.
    */
   public ConfigurationSpec toVmodl() {
      ConfigurationSpec data = new ConfigurationSpec();
      data.connection = _connection.toVmodl();
      data.adminUser = _adminUser;
      data.adminPassword = _adminPassword;
      data.deleteSrmData = _deleteSrmData;
      return data;
   }

   @Override
   public String toString() {
      // Passes the literal "***" rather than _adminPassword, so the text never contains the
      // password even when one is set.
      return "ClearConfigurationData {" +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_connection = ",
                        _connection), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_adminUser = ",
                        _adminUser), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_adminPassword = ",
                        "***"), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_deleteSrmData = ",
                        _deleteSrmData), false) + "\n}";
   }
}
