/*
 * Holds the details of one certificate (DNS name, expiry, issuer, subject, thumbprint and a
 * trusted flag) as a mutable bean that implements DrData. An instance is either built empty and
 * filled through the setters, or copied in one step from a binding CertificateInfo by fromVmodl.
 * toString renders every field for logging.
 */
package com.vmware.dr.configservice.certificate.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.CertificateInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Date;

public class CertificateInfoData implements DrData {

    private String _dnsName;
    private Date _expiresOn;
    private String _issuedBy;
    private String _issuedTo;
    private String _thumbprint;
    private boolean _trusted;

    public CertificateInfoData() {
    }

    /**
     * Copies each CertificateInfo property into a new instance through the setters, so any check
     * later added to a setter also applies here. A null certificateInfo throws
     * NullPointerException on the first getter instead of producing a partly filled object.
     */
    public static CertificateInfoData fromVmodl(CertificateInfo certificateInfo) {
        CertificateInfoData certificateInfoData = new CertificateInfoData();
        certificateInfoData.setDnsName(certificateInfo.getDnsName());
        // getTime() yields the java.util.Date this class stores for the expiry. It is called
        // without a null check, so a source with no expiry fails the whole conversion with
        // NullPointerException.
        certificateInfoData.setExpiresOn(certificateInfo.getExpiresOn().getTime());
        certificateInfoData.setIssuedBy(certificateInfo.getIssuedBy());
        certificateInfoData.setIssuedTo(certificateInfo.getIssuedTo());
        certificateInfoData.setThumbprint(certificateInfo.getThumbprint());
        // isIsTrusted is the binding's getter for its trust flag. The value is copied as given,
        // and no trust decision is made in this class.
        certificateInfoData.setTrusted(certificateInfo.isIsTrusted());
        return certificateInfoData;
    }

    public String getDnsName() {
        return _dnsName;
    }

    public void setDnsName(String dnsName) {
        this._dnsName = dnsName;
    }

    public Date getExpiresOn() {
        return _expiresOn;
    }

    public void setExpiresOn(Date expiresOn) {
        this._expiresOn = expiresOn;
    }

    public String getIssuedBy() {
        return _issuedBy;
    }

    public void setIssuedBy(String issuedBy) {
        this._issuedBy = issuedBy;
    }

    public String getIssuedTo() {
        return _issuedTo;
    }

    public void setIssuedTo(String issuedTo) {
        this._issuedTo = issuedTo;
    }

    public String getThumbprint() {
        return _thumbprint;
    }

    public void setThumbprint(String thumbprint) {
        this._thumbprint = thumbprint;
    }

    public boolean isTrusted() {
        return _trusted;
    }

    public void setTrusted(boolean trusted) {
        this._trusted = trusted;
    }

    @Override
    public String toString() {
        // The leading newline puts each field on its own line, and StringUtil.indent indents it.
        // Commas separate the entries, and the output closes with a newline and a brace, so the
        // text spans one line per field.
        return "CertificateInfoData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_dnsName = ", _dnsName), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
                "_expiresOn = ", _expiresOn), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_issuedBy = ", _issuedBy), false) + "," + StringUtil.indent("\n" + StringUtils
                .toStringMemberObject("_issuedTo = ", _issuedTo), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ", _thumbprint), false) + StringUtil.indent(
                "\n" + StringUtils.toStringMemberObject("_trusted = ", _trusted), false) + "\n}";
    }
}
