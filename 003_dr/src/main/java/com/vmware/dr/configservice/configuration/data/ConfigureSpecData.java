/*
 * Carries the settings for configuring a site between the request layer and the VMODL
 * ConfigurationSpec type: site name, host name, contact details, extension key, connection and
 * admin credentials. fromVmodl and toVmodl convert in each direction, the accessors set or read
 * fields in between, and toString prints every field except the password.
 */
package com.vmware.dr.configservice.configuration.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.ConfigurationSpec;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ConfigureSpecData implements DrData {

    private String _siteName;

    private String _adminEmail;

    private String _hostName;

    private String _extensionKey;

    private ConnectionSpecData _connection;

    private String _adminUser;

    /**
     * Stored as given and passed to toVmodl unchanged; toString never prints it.
     */
    private String _adminPassword;

    private String _organization;

    private String _description;


    /**
     * Copies seven of the spec's fields; adminUser and adminPassword are not read, so both stay
     * null in the result until their setters are called.
     */
    public static ConfigureSpecData fromVmodl(ConfigurationSpec configurationSpec) {
        ConfigureSpecData data = new ConfigureSpecData();
        // Conversion of the nested connection is delegated to ConnectionSpecData.fromVmodl.
        data._connection = ConnectionSpecData.fromVmodl(configurationSpec.connection);
        data._hostName = configurationSpec.hostName;
        data._siteName = configurationSpec.siteName;
        data._extensionKey = configurationSpec.extensionKey;
        data._description = configurationSpec.description;
        data._organization = configurationSpec.organization;
        data._adminEmail = configurationSpec.adminEmail;
        return data;
    }


    public String getSiteName() {
        return _siteName;
    }

    public void setSiteName(String siteName) {
        this._siteName = siteName;
    }

    public String getAdminEmail() {
        return _adminEmail;
    }

    public void setAdminEmail(String adminEmail) {
        this._adminEmail = adminEmail;
    }

    public String getHostName() {
        return _hostName;
    }

    public void setHostName(String hostName) {
        this._hostName = hostName;
    }

    public String getExtensionKey() {
        return _extensionKey;
    }

    public void setExtensionKey(String extensionKey) {
        this._extensionKey = extensionKey;
    }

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

    public String getOrganization() {
        return _organization;
    }

    public void setOrganization(String organization) {
        this._organization = organization;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        this._description = description;
    }


    /**
     * Copies all nine fields into a new ConfigurationSpec, including the credentials. _connection
     * must be set first, because its toVmodl is called with no null check.
     */
    public ConfigurationSpec toVmodl() {
        ConfigurationSpec data = new ConfigurationSpec();
        data.siteName = _siteName;
        data.hostName = _hostName;
        data.adminUser = _adminUser;
        data.adminPassword = _adminPassword;
        data.extensionKey = _extensionKey;
        data.connection = _connection.toVmodl();
        data.organization = _organization;
        data.description = _description;
        data.adminEmail = _adminEmail;
        return data;
    }


    @Override
    public String toString() {
        // Each field is rendered on its own indented line, separated by commas. The password slot
        // is always given the literal "***" instead of the field's value, so the result can be
        // logged without exposing it.
        return "ConfigureSpecData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_siteName = ", _siteName), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_adminEmail = ", _adminEmail), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_hostName = ", _hostName), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_extensionKey = ", _extensionKey), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_connection = ", _connection), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_adminUser = ", _adminUser), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_adminPassword = ", "***"), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_organization = ", _organization), false) + "," +
                StringUtil.indent("\n" + StringUtils.toStringMemberObject("_description = ", _description), false) + "\n" +
                "}";
    }

}
