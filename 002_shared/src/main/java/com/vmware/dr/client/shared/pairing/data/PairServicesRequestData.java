/*
 * Mutable bean with seven fields: _vcGuid, _host, _port, _thumbprint, _username, _password and
 * _sameSsoDomain, each with a plain getter and setter, implementing DrData. It has the same fields
 * as AddPairServicesRequestData except for _pairVcGuid. No input is validated, and unset fields
 * keep Java defaults. toString prints every field but shows the password only as "***".
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class PairServicesRequestData implements DrData {
    private String _vcGuid;

    private String _host;

    /**
     * A primitive int, so a port that was never set reads as 0; no range check is made.
     */
    private int _port;

    private String _thumbprint;

    private String _username;

    /**
     * Held exactly as set and returned unchanged by getPassword; only toString hides it.
     */
    private String _password;

    private boolean _sameSsoDomain;

    public String getVcGuid() { return _vcGuid; }
    public void setVcGuid(String vcGuid) { this._vcGuid = vcGuid; }

    public String getHost() { return _host; }
    public void setHost(String host) { this._host = host; }

    public int getPort() { return _port; }
    public void setPort(int port) { this._port = port; }

    public String getThumbprint() { return _thumbprint; }
    public void setThumbprint(String thumbprint) { this._thumbprint = thumbprint; }

    public String getUsername() { return _username; }
    public void setUsername(String username) { this._username = username; }

    public String getPassword() { return _password; }
    public void setPassword(String password) { this._password = password; }

    public boolean isSameSsoDomain() { return _sameSsoDomain; }
    public void setSameSsoDomain(boolean sameSsoDomain) { this._sameSsoDomain = sameSsoDomain; }

    /**
     * The password line passes the literal "***" instead of _password, so the stored value never
     * appears in this string; every other field is printed as held.
     */
    @Override
    public String toString() {
        return "PairServicesRequestData {" +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_host = ", _host)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_port = ", _port)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_thumbprint = ", _thumbprint)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_username = ", _username)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_password = ", "***")), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_sameSsoDomain = ", _sameSsoDomain)), false) +
                        "\n}";
    }
}
