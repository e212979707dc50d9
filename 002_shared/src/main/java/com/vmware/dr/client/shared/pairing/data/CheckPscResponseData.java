/*
 * Holds a list of ServiceCertificateInfo fixed at construction; the field is final and there is no
 * setter.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckPscResponseData implements DrData {
    private final List<ServiceCertificateInfo> _certInfos;

    /**
     * Copies certInfos into a new ArrayList, so later changes to the caller's list are not seen
     * here; a null argument throws NullPointerException from the ArrayList constructor.
     */
    public CheckPscResponseData(List<ServiceCertificateInfo> certInfos) {
        _certInfos = new ArrayList<>(certInfos);
    }

    /**
     * Returns the internal copy itself, so edits made through it change this object.
     */
    public List<ServiceCertificateInfo> getCertificateInfos() { return _certInfos; }

    @Override
    public String toString() {
        return "CheckPscResponseData {" +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_certInfos = ", _certInfos)), false) +
                        "\n}";
    }
}
