/*
 * Collects the subject details for a self-signed certificate, such as organization, locality, host
 * name and IP, in a mutable DrData bean. toCsrData hands those details to the binding layer as a
 * CsrData. Every field starts null and changes only through its setter, and toString prints each
 * one on its own line.
 */
package com.vmware.dr.configservice.certificate.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.CsrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class SelfSignedCertificateData implements DrData {
    private String _organization;
    private String _organizationUnit;
    private String _fqdn;
    private String _ip;
    private String _locality;
    private String _state;
    private String _country;

    public SelfSignedCertificateData() {
    }

    public String getOrganization() {
        return _organization;
    }

    public void setOrganization(String organization) {
        this._organization = organization;
    }

    public String getOrganizationUnit() {
        return _organizationUnit;
    }

    public void setOrganizationUnit(String organizationUnit) {
        this._organizationUnit = organizationUnit;
    }

    public String getFqdn() {
        return _fqdn;
    }

    public void setFqdn(String fqdn) {
        this._fqdn = fqdn;
    }

    public String getIp() {
        return _ip;
    }

    public void setIp(String ip) {
        this._ip = ip;
    }

    public String getLocality() {
        return _locality;
    }

    public void setLocality(String locality) {
        this._locality = locality;
    }

    public String getState() {
        return _state;
    }

    public void setState(String state) {
        this._state = state;
    }

    public String getCountry() {
        return _country;
    }

    public void setCountry(String country) {
        this._country = country;
    }

    /**
     * Builds the binding object by position: null, organization, organization unit, locality,
     * state, country, null, FQDN, IP. Nearly every argument is a String, so swapping two of them
     * still compiles but sends values to the wrong slots. Any change must follow the CsrData
     * constructor's order exactly. Fields that were never set are passed through as null.
     */
    public CsrData toCsrData() {
        return new CsrData(null, this._organization, this._organizationUnit, this._locality,
                this._state, this._country, null, this._fqdn, this._ip);
    }

    @Override
    public String toString() {
        // All seven fields appear, one per line, in declaration order. A field added to the class
        // does not show up here until it is added to this concatenation by hand.
        return "SelfSignedCertificateData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_organization = ", _organization), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
                "_organizationUnit = ", _organizationUnit), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_fqdn = ", _fqdn), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
                "_ip = ", _ip), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_locality = ", _locality), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
                "_state = ", _state), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_country = ", _country), false) + "\n" + "}";
    }
}
