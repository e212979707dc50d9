/*
 * Holds a list of SiteDetailsData entries together with a list of DrFault values, so one result
 * can carry both data and faults. Both lists start as empty ArrayLists rather than null.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AllSiteDetails implements DrData {
    /**
     * The getters hand out this list itself and the setters keep the caller's reference, so edits
     * on either side are shared; a setter given null replaces the empty default with null.
     */
    private List<SiteDetailsData> _siteDetails = new ArrayList<SiteDetailsData>();

    private List<DrFault> _faults = new ArrayList<DrFault>();

    public List<SiteDetailsData> getSiteDetails() { return _siteDetails; }
    public void setSiteDetails(List<SiteDetailsData> siteDetails) { this._siteDetails = siteDetails; }

    public List<DrFault> getFaults() { return _faults; }
    public void setFaults(List<DrFault> faults) { this._faults = faults; }

    /**
     * Prints both lists in the shared labelled, indented layout.
     */
    @Override
    public String toString() {
        return "AllSiteDetails {" +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_siteDetails = ", _siteDetails)), false) + "," +
                StringUtil.indent(
                        ("\n" + StringUtils.toStringMemberObject("_faults = ", _faults)), false) +
                        "\n}";
    }
}
