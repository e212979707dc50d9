/*
 * Holds a connection spec plus an admin user and password as the input for connection validation;
 * the handlers in this package read it through the getters. toString masks the password.
 */
package com.vmware.dr.configservice.configuration.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ValidateConnectionData implements DrData {

    private ConnectionSpecData _connection;

    private String _adminUser;

    /**
     * Read through getAdminPassword and never included in toString output.
     */
    private String _adminPassword;


    public ConnectionSpecData getConnection() {
        return _connection;
    }

    public void setConnection(ConnectionSpecData connection) {
        this._connection = connection;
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

    @Override
    public String toString() {
        // The password slot always shows "***", whatever the field holds, so printing this object
        // does not reveal the secret.
        return "ValidateConnectionData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_connection = ", _connection), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_adminUser = ", _adminUser), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_adminPassword = ", "***"), false) + "\n" +
                "}";
    }

}
