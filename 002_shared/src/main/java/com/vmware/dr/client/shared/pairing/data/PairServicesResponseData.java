/*
 * Describes a pair: _pairVcGuid, _pairVcName and a list of PairServicesInfo, with plain accessors
 * and a labelled, indented toString.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PairServicesResponseData implements DrData {
    private String _pairVcGuid;

    private String _pairVcName;

    /**
     * Starts as an empty ArrayList; the getter returns this list itself and the setter keeps the
     * caller's reference, so edits are shared and a null argument replaces the empty default.
     */
    private List<PairServicesInfo> _servicesInfos = new ArrayList<PairServicesInfo>();

    public String getPairVcGuid() { return _pairVcGuid; }
    public void setPairVcGuid(String pairVcGuid) { this._pairVcGuid = pairVcGuid; }

    public String getPairVcName() { return _pairVcName; }
    public void setPairVcName(String pairVcName) { this._pairVcName = pairVcName; }

    public List<PairServicesInfo> getServicesInfos() { return _servicesInfos; }
    public void setServicesInfos(List<PairServicesInfo> servicesInfos) { this._servicesInfos = servicesInfos; }

    /**
     * Prints the two strings and then the whole list, whose entries are rendered by the helper.
     */
    @Override
    public String toString() {
        return "PairServicesResponseData {" +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_pairVcGuid = ", _pairVcGuid)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_pairVcName = ", _pairVcName)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_servicesInfos = ", _servicesInfos)), false) +
                        "\n}";
    }
}
