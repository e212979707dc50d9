/*
 * Holds certificate content together with its password, as a mutable DrData bean populated through
 * setters.
 */
package com.vmware.dr.configservice.certificate.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class Pkcs12CertificateData implements DrData {

    private String _certificateContent;
    private String _certificatePassword;

    public String getCertificateContent() {
        return _certificateContent;
    }

    public void setCertificateContent(String certificateContent) {
        this._certificateContent = certificateContent;
    }

    public String getCertificatePassword() {
        return _certificatePassword;
    }

    public void setCertificatePassword(String certificatePassword) {
        this._certificatePassword = certificatePassword;
    }

    @Override
    public String toString() {
        // The password is printed as a fixed "***", so the stored password never appears in this
        // output. The "super = " entry is Object.toString, which is the class name plus the
        // identity hash code. The label reads PkcsCertificateData, so that is the text to search
        // for in logs.
        return "PkcsCertificateData {" + StringUtil
                .indent("\n" + StringUtils.toStringMemberObject("_certificateContent = ", _certificateContent), false) + "," + StringUtil
                .indent("\n" + StringUtils.toStringMemberObject("_certificatePassword = ", "***"), false) +
                 StringUtil.indent("\n" + "super = " + super.toString(), false) + "\n" + "}";
    }
}
