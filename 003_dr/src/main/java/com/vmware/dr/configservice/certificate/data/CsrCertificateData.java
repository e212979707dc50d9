/*
 * Carries a certificate's content together with the content of its CA chain, as a mutable DrData
 * bean filled through setters after the no-argument constructor. toString prints both fields.
 */
package com.vmware.dr.configservice.certificate.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class CsrCertificateData implements DrData {

    private String _certificateContent;
    /**
     * Each array element is one chain entry. The setter stores the caller's array reference
     * itself, so later changes to that array show through the getter.
     */
    private String[] _caChainContent;

    public CsrCertificateData() {
    }

    public String getCertificateContent() {
        return _certificateContent;
    }

    public String[] getCaChainContent() {
        return _caChainContent;
    }

    public void setCertificateContent(String certificateContent) {
        this._certificateContent = certificateContent;
    }

    public void setCaChainContent(String[] caChainContent) {
        this._caChainContent = caChainContent;
    }

    @Override
    public String toString() {
        return "CsrCertificateData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_certificateContent = ", _certificateContent), false) + "," + StringUtil.indent(
                "\n" + StringUtils.toStringMemberObject("_caChainContent = ", _caChainContent), false) + "\n" + "}";
    }
}
