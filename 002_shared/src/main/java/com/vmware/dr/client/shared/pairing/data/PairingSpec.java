/*
 * Mutable bean of eleven fields, implementing DrData: _vcGuid and _pairVcGuid, a list of
 * PairServicesInfo in _services, _lsppHost, _lsppPort and _lsppThumbprint, _username and
 * _password, a list of ServiceCertificateInfo in _verified, and the flags _isRepair and
 * _sameSsoDomain. Every accessor reads or writes its field directly with no checks. toString
 * prints all eleven fields in declaration order, masking the password as "***".
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.List;

public class PairingSpec implements DrData {
    private String _vcGuid;
    private String _pairVcGuid;
    /**
     * Unlike the list fields of the response classes, this has no initializer and is null until
     * setServices is called; the getter and setter pass the list reference through, so edits are
     * shared.
     */
    private List<PairServicesInfo> _services;
    private String _lsppHost;
    /**
     * A primitive int, so it reads 0 when unset; no range check is made.
     */
    private int _lsppPort;
    private String _lsppThumbprint;
    private String _username;
    /**
     * Kept as given; only toString replaces it with "***".
     */
    private String _password;
    /**
     * Also null until set, and stored and returned as the same reference.
     */
    private List<ServiceCertificateInfo> _verified;
    /**
     * Both flags are primitive booleans and default to false.
     */
    private boolean _isRepair;
    private boolean _sameSsoDomain;

    public String getVcGuid() { return _vcGuid; }
    public void setVcGuid(String vcGuid) { this._vcGuid = vcGuid; }

    public String getPairVcGuid() { return _pairVcGuid; }
    public void setPairVcGuid(String pairVcGuid) { this._pairVcGuid = pairVcGuid; }

    public List<PairServicesInfo> getServices() { return _services; }
    public void setServices(List<PairServicesInfo> services) { this._services = services; }

    public String getLsppHost() { return _lsppHost; }
    public void setLsppHost(String lsppHost) { this._lsppHost = lsppHost; }

    public int getLsppPort() { return _lsppPort; }
    public void setLsppPort(int lsppPort) { this._lsppPort = lsppPort; }

    public String getLsppThumbprint() { return _lsppThumbprint; }
    public void setLsppThumbprint(String lsppThumbprint) { this._lsppThumbprint = lsppThumbprint; }

    public String getUsername() { return _username; }
    public void setUsername(String username) { this._username = username; }

    public String getPassword() { return _password; }
    public void setPassword(String password) { this._password = password; }

    public List<ServiceCertificateInfo> getVerified() { return _verified; }
    public void setVerified(List<ServiceCertificateInfo> verified) { this._verified = verified; }

    public boolean isRepair() { return _isRepair; }
    /**
     * setRepair and isRepair drop the "is" of _isRepair from the setter name, following the
     * JavaBeans boolean pattern.
     */
    public void setRepair(boolean isRepair) { this._isRepair = isRepair; }

    public boolean isSameSsoDomain() { return _sameSsoDomain; }
    public void setSameSsoDomain(boolean sameSsoDomain) { this._sameSsoDomain = sameSsoDomain;  }

    /**
     * Null lists are passed to StringUtils.toStringMemberObject as they are; the password line
     * uses the literal "***" rather than _password.
     */
    @Override
    public String toString() {
        return "PairingSpec {" +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_pairVcGuid = ", _pairVcGuid)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_services = ", _services)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_lsppHost = ", _lsppHost)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_lsppPort = ", _lsppPort)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_lsppThumbprint = ", _lsppThumbprint)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_username = ", _username)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_password = ", "***")), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_verified = ", _verified)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_isRepair = ", _isRepair)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_sameSsoDomain = ", _sameSsoDomain)), false) +
                        "\n}";
    }
}
